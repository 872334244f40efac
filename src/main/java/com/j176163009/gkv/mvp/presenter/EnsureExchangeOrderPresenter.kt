/*
 * Sends exchange order placement and payment requests and routes each reply to the EnsureContact
 * view. Both requests run on an RxJava io thread and deliver their results on the Android main
 * thread. A reply with a non-null errorMsg goes to ErrorUtil.setErrorMsg; otherwise data.data goes
 * to the view's success callback. The constructor's view must also be an AppCompatActivity,
 * because both request paths can cast it to one.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.EnsureContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class EnsureExchangeOrderPresenter (val view: EnsureContact.View): EnsureContact.Presenter {

    override fun get_confirm_order(route: RequestBody) {

    }

    override fun place_order(route: RequestBody) {
        // This calls the exchange_place_order endpoint, where EnsureOrderPresenter.place_order
        // calls place_order. The view is cast to AppCompatActivity when the BaseObserver is built.
        // That happens before subscribe is called, so a view that is not an activity fails before
        // the request is sent.
        RetrofitHelper.getService.exchange_place_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    // A non-null errorMsg marks a rejection from the server, and errorCode is then
                    // expected to be non-null as well. Only a null errorMsg counts as success.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        view.place_order_success(data.data)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // isNetWorkError is not consulted, so every failure that reaches onFailure
                    // shows the same network_wrong toast.
                    AppUtil.showToast(R.string.network_wrong)
                }

            })
    }

    /**
     * A plain Observer is used here, with no loading dialog; a failed request shows the same
     * network toast as place_order.
     */
    override fun pay(route: RequestBody) {
        // This hits the same pay endpoint as EnsureOrderPresenter.pay, but here an error reply
        // goes through ErrorUtil instead of pay_failed or a raw toast.
        RetrofitHelper.getService.pay(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        view.pay_success(data.data)
                    }
                }
            })
    }

    override fun alipay_notify(route: Map<String, String>) {

    }

    override fun my_income(map: Map<String, String>) {

    }

    override fun unDisposable() {

    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun start() {

    }

    override fun detach() {

    }
}
