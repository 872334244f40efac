/*
 * Sends four withdrawal and income requests through RetrofitHelper's service, each running on an
 * IO thread and delivering its result on the Android main thread. Every response is checked the
 * same way: a non-null errorMsg passes errorCode and errorMsg to ErrorUtil.setErrorMsg with the
 * view as activity, otherwise the response's data goes to the matching view setter.
 * store_income_withdrawal and get_withdrawal_config_list subscribe with BaseObserver and
 * BaseActivityObserver, whose onFailure shows a network toast. my_income and get_token_price use
 * plain Observers whose onError and onSubscribe do nothing. Besides the view, the presenter keeps
 * no state.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.WithDrawDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MyIncomeData
import com.j176163009.gkv.mvp.model.entity.WithdrawalData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view is cast to AppCompatActivity, so it only works when the view is an activity; any other
 * host throws ClassCastException.
 */
class WithDrawdetailPresenter(val view: WithDrawDetailContact.View) : WithDrawDetailContact.Presenter {
    /**
     * The route body is sent as built by the caller. This is the only request of the four that
     * passes true as the last argument of setErrorMsg; the other three pass false.
     */
    override fun store_income_withdrawal(route: RequestBody) {
        RetrofitHelper.getService.store_income_withdrawal(route).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        // If errorMsg is set but errorCode is null, the !! throws inside this
                        // callback instead of reporting the error.
                        if (data.errorMsg != null) ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true) else view.set_store_withdrawall_success(data.data)

                    }

                    // isNetWorkError is ignored, so every failure, whatever its cause, shows the
                    // same network_wrong toast.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }


    override fun get_withdrawal_config_list(map: Map<String, String>) {
        RetrofitHelper.getService.get_withdrawal_config_list(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : BaseActivityObserver<WithdrawalData>(view as AppCompatActivity) {
                    override fun onSuccees(data: WithdrawalData) {
                        if (data.errorMsg != null) ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false) else view.set_withdrawal_config_list(data.data)

                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    override fun addDisposable(subscription: Disposable) {




    }

    override fun unDisposable() {

    }

    /**
     * Only onNext does anything, so a failed request reaches onError and produces no toast and no
     * view callback. The Disposable from onSubscribe is not kept.
     */
    override fun my_income(map: Map<String, String>) {
        RetrofitHelper.getService.my_income(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Observer<MyIncomeData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: MyIncomeData) {
                        if (data.errorMsg != null) ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false) else view.set_my_income(data.data)
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * Follows the same plain-Observer pattern as my_income, with the body's data going to
     * setTokenPrice.
     */
    override fun get_token_price(map: Map<String, String>) {
        RetrofitHelper.getService.get_token_price(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        // Same rule as my_income: errorMsg decides between the error path and
                        // setTokenPrice.
                        if (data.errorMsg != null) ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false) else view.setTokenPrice(data.data)
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    override fun detach() {
    }

    override fun start() {
    }
}
