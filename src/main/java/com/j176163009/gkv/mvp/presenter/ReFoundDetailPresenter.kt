/*
 * Fetches one refund's details on an IO thread using the request parameters in map, and delivers
 * the reply on the main thread. The view is cast to AppCompatActivity both for the observer and
 * for error display, so any other view type throws ClassCastException. A reply that carries
 * errorMsg goes to ErrorUtil; any other reply's data goes to set_refund_detail.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.ReFoundDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.RefundDetailData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReFoundDetailPresenter(val view: ReFoundDetailContact.View) :
    ReFoundDetailContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun get_refund_detail(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_refund_detail(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                BaseActivityObserver<RefundDetailData>(view as AppCompatActivity) {
                override fun onSuccees(data: RefundDetailData) {
                    // A non-null errorMsg marks a server-side failure, and errorCode is assumed to
                    // be set alongside it because !! throws otherwise. The view is not called in
                    // that case.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.set_refund_detail(data.data)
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
