/*
 * Loads one order's detail for a view that must also be an AppCompatActivity. The request runs on
 * the io scheduler, and the response arrives on the main thread in a BaseActivityObserver bound to
 * that activity. A body that carries errorMsg goes to ErrorUtil; otherwise its data goes to
 * setOrderDetail. A failure reported by the observer calls setListFail.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.OrderDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.OrderDetailData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderDetailPresenter(val view: OrderDetailContact.View) : OrderDetailContact.Presenter {

    override fun get_user_order_detail(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_user_order_detail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseActivityObserver<OrderDetailData>(view as AppCompatActivity) {
                override fun onSuccees(data: OrderDetailData) {
                    if (data.errorMsg != null) {
                        // errorCode is unwrapped with !!, so any response that sets errorMsg must
                        // also set errorCode, or this line throws.
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                    } else {
                        view.setOrderDetail(data.data)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    view.setListFail()
                }
            })
    }

    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
