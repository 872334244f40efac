/*
 * Runs the registration screen's network calls through RetrofitHelper's service. Each call is
 * subscribed on the io scheduler and its result is handled on the Android main thread. gt1 hands
 * the raw response text back to the view. gt2 starts the given CountdownRedButton only when the
 * reply has no errorMsg. regiter posts the registration body and, on success, stores the session
 * before opening MainActivity. The view is cast to AppCompatActivity throughout, so it must be
 * one.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.RegisterContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.jetbrains.anko.startActivity

class RegisterPresenter(val view: RegisterContact.View) : RegisterContact.Presenter {


    override fun addDisposable(subscription: Disposable) {}
    override fun detach() {}
    override fun start() {}

    override fun unDisposable() {}

    override fun regiter(route: RequestBody, phone: String?) {
        RetrofitHelper.getService.register(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    // A non-null errorMsg marks a rejected request even though the call itself
                    // succeeded. In that case ErrorUtil turns the code and message into toast
                    // text, and nothing is saved.
                    if (data.errorMsg != null) {
                        AppUtil.showToast(ErrorUtil.setError(view as AppCompatActivity, data.errorCode, data.errorMsg))
                        return
                    }
                    // Store the returned token and open the main screen
                    saveInfo(data.data, phone!!)
                    (view as AppCompatActivity).startActivity<MainActivity>()
                    // Closes the registration screen once MainActivity has been launched.
                    view.finish()
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // Only network errors produce a toast; other failures end without feedback.
                    if (isNetWorkError) AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    override fun gt1(map: MutableMap<String, String>) {
        RetrofitHelper.getService.gt1(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(data: ResponseBody) {
                    // string() reads the whole body as text, and the view receives it unparsed.
                    view.setGt1Result(data.string())
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // An empty string is how the view learns that gt1 failed.
                    view.setGt1Result("")
                }

                override fun onComplete() {}
            })
    }

    override fun gt2(route: RequestBody, obtainCode: CountdownRedButton) {
        RetrofitHelper.getService.gt2(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    e.printStackTrace()
                    // Every failure here shows the network toast, whatever isNetWorkError says.
                    // The view gets an empty result together with the button.
                    view.setGt2Result("", obtainCode)
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onSuccees(data: CallBackData) {
                    if (data.errorMsg != null) {
                        // Both errorCode and errorMsg are asserted non-null here, and the early
                        // return leaves the countdown unstarted.
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        return
                    }
                    // Code was sent, begin the resend countdown
                    obtainCode.start()
                }
            })
    }

    /**
     * A null token is stored as an empty string, and user_state is set to true. After the three
     * writes, the loginSuccess broadcast goes out through ListenerManager's shared instance.
     */
    private fun saveInfo(token: String?, phone: String) {
        (view as AppCompatActivity).saveValue("Token", token ?: "")
        (view as AppCompatActivity).saveValue("phone", phone)
        (view as AppCompatActivity).saveValue("user_state", true)
        ListenerManager.getInstance().sendBroadCast("loginSuccess")
    }
}
