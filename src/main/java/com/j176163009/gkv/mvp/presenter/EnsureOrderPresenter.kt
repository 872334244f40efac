/*
 * Drives an order confirmation screen through one-shot Retrofit calls, each subscribed on an io
 * thread and observed on the main thread. The calls fetch OrderEsureData and MyIncomeData, place
 * an order, pay it and post the alipay_notify map. Every reply is split on errorMsg: a null
 * errorMsg sends data.data to the matching EnsureContact.View callback, and any other value is
 * turned into an error display. The view is cast to AppCompatActivity for ErrorUtil and for the
 * Base observers, so it must be an activity. The methods share no state, and this class imposes no
 * order on calls.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.EnsureContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MyIncomeData
import com.j176163009.gkv.mvp.model.entity.OrderEsureData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class EnsureOrderPresenter(val view: EnsureContact.View) : EnsureContact.Presenter {

    override fun addDisposable(subscription: Disposable) {

    }


    override fun start() {

    }

    override fun detach() {
    }

    override fun unDisposable() {

    }

    /**
     * Unlike the order calls, which pass true, this call uses BaseActivityObserver and passes
     * false as the last ErrorUtil flag.
     */
    override fun my_income(map: Map<String, String>) {
        RetrofitHelper.getService.my_income(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseActivityObserver<MyIncomeData>(view as AppCompatActivity) {
                override fun onSuccees(data: MyIncomeData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.set_my_income(data.data)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                }
            })
    }

    override fun get_confirm_order(route: RequestBody) {
        RetrofitHelper.getService.get_confirm_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<OrderEsureData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: OrderEsureData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )
                    } else {
                        // data.data is asserted non-null with !!, so a reply whose errorMsg is
                        // null must carry order data. Otherwise a NullPointerException is thrown
                        // on the main thread.
                        view.setOrderEasureData(data.data!!)
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    override fun pay(route: RequestBody) {
        RetrofitHelper.getService.pay(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        // Payment replies split three ways. An errorMsg equal to the exact literal
                        // compared here calls pay_failed, and any other errorMsg is shown as a
                        // toast exactly as received. A null errorMsg hands data.data to
                        // pay_success. The match is a plain string equality, so any difference in
                        // wording or whitespace from the server falls into the toast branch.
                        if (data.errorMsg.equals("支付失败")) {
                            view.pay_failed()
                        } else {
                            AppUtil.showToast(data.errorMsg)
                        }
                    } else {
                        view.pay_success(data.data)
                    }
                }

                // Transport failures of pay are reported to the view through pay_failed.
                override fun onError(e: Throwable) {
                    view.pay_failed()
                }

            })
    }

    /**
     * The map is posted as-is. A non-null errorMsg goes through ErrorUtil with the flag true;
     * otherwise data.data reaches alipay_notify_success.
     */
    override fun alipay_notify(route: Map<String, String>) {
        RetrofitHelper.getService.alipay_notify(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onError(e: Throwable) {
                    view.alipay_notify_success("")
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )
                    } else {
                        view.alipay_notify_success(data.data)
                    }
                }
            })
    }

    /**
     * This has the same shape as EnsureExchangeOrderPresenter.place_order but calls the
     * place_order endpoint. Server errors go to ErrorUtil, success goes to place_order_success,
     * and any failure reported to onFailure shows the network_wrong toast.
     */
    override fun place_order(route: RequestBody) {
        RetrofitHelper.getService.place_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true
                        )
                    } else {
                        view.place_order_success(data.data)
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }
}
