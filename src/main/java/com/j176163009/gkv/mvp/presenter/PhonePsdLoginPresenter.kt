/*
 * Performs phone-and-password login and, on success, records the session locally and notifies the
 * rest of the app. loginPwd sends the request on the io scheduler. Back on the main thread it
 * either hands a server error to ErrorUtil, or calls saveInfo, logs the phone in with JPushUtil,
 * shows a toast and closes the activity. The view must be an AppCompatActivity, since it is cast
 * for the observer, the preference writes and finish.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.PhonePsdLoginContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.JPushUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

class PhonePsdLoginPresenter(val view: PhonePsdLoginContact.View) : PhonePsdLoginContact.Presenter {
    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }


    /**
     * phone and pw are not sent by this method, because the request is already inside route. Here
     * the two strings are used only for saveInfo and the JPushUtil login after success.
     */
    override fun loginPwd(route: RequestBody, phone: String, pw: String) {
        RetrofitHelper.getService.loginPwd(route).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            saveInfo(phone, pw, data.data)
                            JPushUtil.login(view as AppCompatActivity, phone)
                            AppUtil.showToast(R.string.login_success)
                            (view as AppCompatActivity).finish()
                        }

                    }


                    // isNetWorkError picks between the network message and the unknown-error
                    // message.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError)
                            AppUtil.showToast(R.string.network_wrong)
                        else
                            AppUtil.showToast(R.string.unknown_error)

                    }
                })

    }

    private fun saveInfo(phone: String, pw: String, token: String) {
        (view as AppCompatActivity).apply {
            saveValue("Token", token)
            saveValue("phone", phone)
            saveValue("user_state", true)
            saveValue("password", pw)
        }
        // The broadcast comes after all four values are saved, so "loginSuccess" listeners run
        // after the token, phone, state and password are written.
        ListenerManager.getInstance().sendBroadCast("loginSuccess")
    }


}
