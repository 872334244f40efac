/*
 * Requests an SMS code and then verifies a code through the shared Retrofit service, and reports
 * each result to the view. Both calls run on the io scheduler and deliver on the main thread, so
 * view callbacks and toasts happen on the UI thread. The view must be an AppCompatActivity,
 * because it is cast to one for the observer and for error display.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.LinkGoodsContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class LinkGoodsPresenter(view: LinkGoodsContact.View) : LinkGoodsContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detach() {
    }

    val view = view

    /**
     * The request body goes through unchanged. The view's success callback fires only when the
     * reply has no errorMsg.
     */
    override fun send_link_sms_code(route: RequestBody) {
        RetrofitHelper.getService.send_link_sms_code(route).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

            override fun onSuccees(data: CallBackData) {

                // A non-null errorMsg means the server rejected the request, and errorCode must
                // then be present, because !! throws on null.
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                } else {
                    view.send_link_sms_code_success()
                }
            }

            // Every failure shows the same toast. The throwable and isNetWorkError are not used.
            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }

    /**
     * This follows the same flow as send_link_sms_code but ends in verify_sms_code_success.
     */
    override fun verify_sms_code(route: RequestBody) {
        RetrofitHelper.getService.verify_sms_code(route).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

            override fun onSuccees(data: CallBackData) {

                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                } else {
                    view.verify_sms_code_success()
                }
            }

            override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                AppUtil.showToast(R.string.network_wrong)
            }
        })
    }


}
