/*
 * Sends four promotion-related network requests and passes each result to a matching setter on the
 * view. Every request comes from the shared RetrofitHelper service, runs on the io scheduler and
 * is observed on the Android main thread, so view callbacks run on the UI thread. A response with
 * a non-null errorMsg goes to ErrorUtil, which gets its context from the view cast to Fragment.
 * Otherwise the response's data field goes to the view. Transport failures call
 * set_promote_income_failed for three of the requests, while a failed token-price request calls
 * nothing. The lifecycle and disposable hooks are empty.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.MyPromoteContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.InviteIncomeData
import com.j176163009.gkv.mvp.model.entity.MyPromoteData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The view passed in must actually be a Fragment, because every error branch below casts it. Any
 * other implementation throws ClassCastException as soon as a server error arrives.
 */
class MypromotePresenter(val view: MyPromoteContact.View): MyPromoteContact.Presenter {

    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {
    }

    override fun start() {
    }


    override fun unDisposable() {

    }

    /**
     * The caller's map is sent as the request parameters. Each call opens a new, independent
     * subscription, so two calls issue two requests, and each result reaches the view when it
     * completes.
     */
    override fun my_promotion(map: Map<String, String>) {
        RetrofitHelper.getService.my_promotion(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MyPromoteData> {
                    // A network or parsing failure uses the same set_promote_income_failed
                    // callback as promotion_num and promote_income, so this call alone does not
                    // tell the view which request failed.
                    override fun onError(e: Throwable) {
                        view.set_promote_income_failed()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // A non-null errorMsg is the only test for a server-side error. A response
                    // that sets only errorCode still passes data.data to the view.
                    override fun onNext(data: MyPromoteData) {
                        if (data.errorMsg != null) {
                            // Throws if errorCode is null while errorMsg is set; nothing is shown
                            // if the fragment has no context.
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.setPromoteListData(data.data)
                        }
                    }
                })
    }

    override fun promotion_num(map: Map<String, String>) {
        RetrofitHelper.getService.promotion_num(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    // Like my_promotion, a failure here is reported through
                    // set_promote_income_failed rather than a callback of its own.
                    override fun onError(e: Throwable) {
                        view.set_promote_income_failed()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // This uses the same error routing as my_promotion. The Fragment cast
                            // and errorCode!! can both throw before any message is shown.
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_promotion_num(data.data)
                        }
                    }

                })
    }

    override fun get_token_price(map: Map<String, String>) {
        RetrofitHelper.getService.get_token_price(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {

                    override fun onComplete() {

                    }

                    // No view method is called on failure, so the view keeps whatever token price
                    // it last received.
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.setTokenPrice(data.data)
                        }
                    }

                })
    }

    /**
     * This request uses the same flow as the others, but its result is an InviteIncomeData
     * delivered to setInviteIncomeData.
     */
    override fun promote_income(map: Map<String, String>) {
        RetrofitHelper.getService.promote_income(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<InviteIncomeData> {

                    override fun onError(e: Throwable) {
                        view.set_promote_income_failed()
                    }


                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: InviteIncomeData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.setInviteIncomeData(data.data)
                        }
                    }

                })
    }
}
