/*
 * Sends a payment request and routes its outcome to the view. Success passes the response data to
 * pay_success. One exact error text and any transport error both go to pay_failed, and every other
 * server error is shown as a toast. The lifecycle methods are empty and onSubscribe keeps nothing,
 * so this presenter holds no subscription it could cancel.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.BottomPayWayContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class BottomPayWayPresenter(val view: BottomPayWayContact.View) : BottomPayWayContact.Presenter {

    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detach() {
    }

    override fun pay(route: RequestBody) {
        RetrofitHelper.getService.pay(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // Only an exact match with this literal goes to pay_failed. Any other
                            // wording, even for a similar failure, lands in the toast branch.
                            if (data.errorMsg == "支付失败"){
                                view.pay_failed()
                            }else{
                                AppUtil.showToast(data.errorMsg!!)
                            }
                        } else {
                            view.pay_success(data.data)
                        }
                    }

                    // Transport errors are reported to the view through pay_failed.
                    override fun onError(e: Throwable) {
                        view.pay_failed()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
    }

}
