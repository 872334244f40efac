/*
 * Sends the order screens' requests: an income lookup, payment, confirm, cancel, delete and the
 * order list. Each request runs on the io scheduler and delivers its result on the main thread.
 * Every observer registers its subscription in one CompositeDisposable through addDisposable, and
 * detach clears that container, so callers must call detach when the view goes away. A response
 * that carries errorMsg takes a path chosen per call: ErrorUtil for income and the order actions,
 * a toast or pay_failed for payment, and set_list_error for the list. Only pay and the list also
 * react to transport errors.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.OrderFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MyIncomeData
import com.j176163009.gkv.mvp.model.entity.UserOrderInfoData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view must be a Fragment. The error paths cast it and skip ErrorUtil once the fragment is
 * detached and has no context.
 */
class OrderFragmentPresenter(val view: OrderFragmentContact.View) : OrderFragmentContact.Presenter {

    /**
     * Shared by every request from this presenter. It is cleared rather than disposed, so it still
     * accepts new subscriptions after detach.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * payNo, orderId and the three amount strings are not sent to the server; they are handed back
     * unchanged to set_my_income together with the income data.
     */
    override fun my_income(
        map: MutableMap<String, String>,
        payNo: String,
        orderId: List<String>,
        payableAmount: String,
        tokenAmount: String,
        payTokenAmount: String
    ) {
        RetrofitHelper.getService.my_income(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MyIncomeData> {
                override fun onNext(data: MyIncomeData) {
                    if (data.errorMsg != null) {
                        // The last argument is false here and true for confirm, cancel and delete.
                        ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, false)
                    } else {
                        view.set_my_income(
                            data.data,
                            payNo,
                            orderId,
                            payableAmount,
                            tokenAmount,
                            payTokenAmount
                        )
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {
                    // Registering the subscription here lets detach cut off the response before
                    // onNext can reach a view that is gone.
                    addDisposable(d)
                }
            })
    }

    override fun pay(route: RequestBody) {
        RetrofitHelper.getService.pay(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onNext(data: CallBackData) {
                    // Only the exact server message "支付失败" reaches pay_failed. Any other error
                    // message is shown as a toast.
                    if (data.errorMsg != null) {
                        if (data.errorMsg == "支付失败") {
                            view.pay_failed()
                        } else {
                            AppUtil.showToast(data.errorMsg)
                        }
                    } else {
                        view.pay_success(data.data)
                    }
                }

                override fun onComplete() {

                }

                // A transport failure during payment is reported through pay_failed.
                override fun onError(e: Throwable) {
                    view.pay_failed()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    /**
     * confirm, cancel and delete have the same shape: a RequestBody is posted to the service, and
     * on success the view gets a callback with no payload.
     */
    override fun confirm_order(route: RequestBody) {
        RetrofitHelper.getService.confirm_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        view.confirm_order_success()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    override fun cancel_order(route: RequestBody) {
        RetrofitHelper.getService.cancel_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        // A cancel also reports through delete_order_success, so the view handles
                        // a cancelled order and a deleted order the same way.
                        view.delete_order_success()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    override fun delete_order(route: RequestBody) {
        RetrofitHelper.getService.delete_order(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        view.delete_order_success()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    /**
     * type is not sent with the request. It is echoed to both the success and the error callback
     * so the view can match each result to its list; for example, two lists loading at once each
     * get their own answer.
     */
    override fun get_user_order_info_list(map: MutableMap<String, String>, type: String) {
        RetrofitHelper.getService.get_user_order_info_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UserOrderInfoData> {
                override fun onNext(data: UserOrderInfoData) {
                    if (data.errorMsg != null) {
                        // A server-side error and a transport error produce the same call, with
                        // the fixed text "error".
                        view.set_list_error("error", type)
                    } else {
                        view.set_user_order_info_list(data.data, type)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    view.set_list_error("error", type)
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    /**
     * Requests still in flight are disposed when the fragment is destroyed, so none of them calls
     * the view after that.
     */
    override fun start() {

    }

    /**
     * Each onSubscribe calls this before any item can arrive.
     */
    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }

    override fun unDisposable() {
        // clear disposes every tracked request and empties the set, and the container stays usable
        // for later calls.
        compositeDisposable.clear()
    }

    /**
     * Detaching only cancels the tracked requests; the view reference is kept.
     */
    override fun detach() {
        unDisposable()
    }
}
