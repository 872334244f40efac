/*
 * Requests the express tracking info for an order and hands it to an activity-backed view. The
 * call is subscribed on an IO thread and observed on the main thread through a
 * BaseActivityObserver built from the view cast to AppCompatActivity. A reply with errorMsg set
 * goes to ErrorUtil with its code, and any other reply passes its data straight to the view with
 * no emptiness check.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.TrackLogisContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.TrackLogisData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TrackLogisPresenter constructor(view: TrackLogisContact.View) : TrackLogisContact.Presenter {

    val view = view

    /**
     * map is passed to the service as the request parameters without being read here.
     */
    override fun get_order_express_info(map:Map<String,String>) {
        RetrofitHelper.getService.get_order_express_info(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseActivityObserver<TrackLogisData>(view as AppCompatActivity) {
                    override fun onSuccees(data: TrackLogisData) {
                        if (data.errorMsg != null) {
                            // errorCode is asserted non-null with !!, so a body that has errorMsg
                            // but no errorCode throws here instead of showing the error.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_order_express_info(data.data)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                    }
                })

    }


    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
