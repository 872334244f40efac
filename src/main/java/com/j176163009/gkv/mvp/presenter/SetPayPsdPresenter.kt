/*
 * Sends the two requests of the change-payment-password screen and hands each reply back on the
 * main thread. get_modify_pay_pwd_code asks for a verification code and starts the given
 * CountdownRedButton when the reply has no errorMsg. modify_pay_pwd submits the change, and on
 * success it closes the screen and shows a toast. Both calls pass the caller's RequestBody through
 * unchanged. Both also need the view to be an AppCompatActivity, because it is cast when each
 * BaseObserver is built.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.SetPayPsdContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class SetPayPsdPresenter(val view: SetPayPsdContact.View) : SetPayPsdContact.Presenter{
    override fun start() {
    }

    override fun modify_pay_pwd(route: RequestBody) {
        // The request runs on the IO scheduler and the callbacks run on the main thread, so
        // finish() and the toasts below touch the UI from that thread. The cast in the
        // BaseObserver argument is evaluated before subscribe, so a view that is not an activity
        // throws before any request is sent.
        RetrofitHelper.getService.modify_pay_pwd(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    // the view must be an AppCompatActivity
                    view as AppCompatActivity
                    // A non-null errorMsg marks a server-side failure, and errorCode must then be
                    // non-null as well or the !! throws.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        // The bare cast above smart-casts view, which is what lets finish() be
                        // called here.
                        view.finish()
                        AppUtil.showToast(R.string.update_pay_psd_success)
                    }
                }
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // Only network errors reach the user; other failures end here silently.
                    if(isNetWorkError){
                        view as AppCompatActivity
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
            })
    }


    override fun get_modify_pay_pwd_code(route: RequestBody, obtain_code: CountdownRedButton) {
        RetrofitHelper.getService.get_modify_pay_pwd_code(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        view as AppCompatActivity
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            // The countdown starts only after the server accepts the request, so a
                            // rejected request never starts it.
                            obtain_code.start()
                        }
                    }
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if(isNetWorkError){
                            view as AppCompatActivity
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun detach() {
    }

    override fun unDisposable() {
    }

}
