/*
 * Submits a refund as a RequestBody on an IO thread and reports the result on the main thread
 * through BaseObserver. BaseObserver needs the view cast to AppCompatActivity. orderGoodsId is not
 * sent with the request. It is kept only so refund_order_success can be told which item succeeded,
 * and this happens only when the reply has no errorMsg.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.RefoundContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class RefoundPresenter(val view: RefoundContact.View) :
    RefoundContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun refund_order(route: RequestBody, orderGoodsId: String) {
        RetrofitHelper.getService.refund_order(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    // This submission passes true as ErrorUtil's last argument, while the list and
                    // detail lookups in these presenters pass false. No success callback follows
                    // an error reply.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )
                    } else {
                        view.refund_order_success(orderGoodsId)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                }


            })
    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
