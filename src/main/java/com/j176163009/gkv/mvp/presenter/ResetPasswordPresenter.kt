/*
 * Runs the password reset and forgot-password screens. Each method sends a RequestBody or map
 * through RetrofitHelper.getService, does the network work on the IO scheduler and handles the
 * result on the Android main thread. Callbacks cast the view to AppCompatActivity, so the view
 * must be an activity. A non-null errorMsg becomes a toast through ErrorUtil. On success,
 * isExistUser moves to verification, the code requests start the countdown button, and password
 * changes save credentials and close the screen. gt1 and gt2 subscribe with plain Observers
 * instead of BaseObserver, handle errors themselves and pass results back through setGt1Result or
 * setGt2Result.
 */
package com.j176163009.gkv.mvp.presenter

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.extensions.MD5
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.ResetPasswordContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.CountdownRedButton

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * The only state is the view, so separate requests can run at the same time and each one reports
 * to the same activity.
 */
class ResetPasswordPresenter(view: ResetPasswordContact.View) : ResetPasswordContact.Presenter {

    /**
     * Cast to AppCompatActivity as the BaseObserver context, for ErrorUtil and to finish the
     * screen. For the BaseObserver calls the cast runs as soon as the method is called.
     */
    val view: ResetPasswordContact.View = view


    /**
     * 判断用户是否存在
     */
    override fun isExistUser(route: RequestBody, phone: String) {
        // The phone argument is not used. The route body alone decides which account is checked.
        RetrofitHelper.getService.isExistUser(route)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(
                        view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        // A non-null errorMsg comes before data: ErrorUtil turns errorCode and
                        // errorMsg into the toast text, and no other step runs.
                        if (data.errorMsg != null) {
                            AppUtil.showToast(ErrorUtil.setError(view as AppCompatActivity, data.errorCode, data.errorMsg))
                        } else {
                            // Only the exact string "false" counts as unregistered. Any other
                            // value, null included, goes on to verification.
                            if (data.data == "false") {
                                AppUtil.showToast("此账号还未注册")
                            } else {
                                view.setCustomVerity()
                            }
                        }
                    }

                    // isNetWorkError comes from BaseObserver. Network faults and all other
                    // failures show different string resources.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        } else {
                            AppUtil.showToast(R.string.unknown_error)
                        }
                    }

                })
    }

    /**
     * 请求重置密码验证码
     */
    override fun resetSms(route: RequestBody, obtain_code: CountdownRedButton) {
        // The countdown on obtain_code starts only after the server accepts the request, so a
        // rejected request does not lock the button.
        RetrofitHelper.getService.get_reset_pwd_code(route)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(
                        view as AppCompatActivity
                ) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            AppUtil.showToast(ErrorUtil.setError(view as AppCompatActivity, data.errorCode, data.errorMsg))
                        } else {
                            obtain_code.start()
                        }
                    }

                    // Only network failures show a toast here. Other failures leave the button and
                    // screen as they are.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }

                })
    }

    /**
     * 重置密码
     */
    override fun resetPassword(route: RequestBody, nowPW: String) {
        // nowPW is not sent by this call. It is only saved locally after the server confirms the
        // change.
        RetrofitHelper.getService.resetPwd(route)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(
                        view as AppCompatActivity
                ) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            AppUtil.showToast(ErrorUtil.setError(view as AppCompatActivity, data.errorCode, data.errorMsg))
                        } else {
                            // Credentials are written only on success, and before the activity is
                            // closed.
                            saveInfo(nowPW)
                            AppUtil.showToast("密码修改成功")
                            (view as AppCompatActivity).finish()
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }

                })
    }

    /**
     * 忘记密码
     */
    override fun forgetPassword(route: RequestBody, nowPW: String) {
        // Follows the same flow as resetPassword but calls the forget_pwd endpoint and shows a
        // different success toast.
        RetrofitHelper.getService.forget_pwd(route)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(
                        view as AppCompatActivity
                ) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            AppUtil.showToast(ErrorUtil.setError(view as AppCompatActivity, data.errorCode, data.errorMsg))
                        } else {
                            saveInfo(nowPW)
                            AppUtil.showToast("密码重置成功")
                            (view as AppCompatActivity).finish()
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }

                })
    }

    /**
     * 请求gt1数据
     */
    override fun gt1(map: MutableMap<String, String>) {
        // Takes a query map instead of a RequestBody and gets back a raw ResponseBody. The whole
        // body text is read with string() and handed to the view unchanged.
        RetrofitHelper.getService.gt1(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: ResponseBody) {
                        with(view as AppCompatActivity) {
                            view.setGt1Result(data.string())
                        }
                    }

                    // On any error the view gets an empty string, the same value an empty response
                    // body would give.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        with(view as AppCompatActivity) {
                            view.setGt1Result("")
                        }
                    }
                })
    }

    /**
     * addDisposable, start, unDisposable and detach have no body. The presenter stores nothing, so
     * the order in which they are called does not matter.
     */
    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

    /**
     * 请求忘记密码验证码
     * 请求找回密码验证码
     */
    override fun gt2(route: RequestBody, obtainCode: CountdownRedButton) {
        // Subscribes with a plain Observer, so no BaseObserver handling applies. Errors and
        // success are handled inside this method.
        RetrofitHelper.getService.get_forget_pwd_code(route)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        with(view as AppCompatActivity) {
                            // Server errors go to ErrorUtil.setErrorMsg with the final flag set to
                            // true, instead of the showToast path the other methods use.
                            if (data.errorMsg != null) {
                                ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                            } else {
                                obtainCode.start()
                            }
                        }
                    }

                    // Every error, network or not, sends an empty string and the button to
                    // setGt2Result, then shows the network toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        with(view as AppCompatActivity) {
                            view.setGt2Result("", obtainCode)
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }
                })
    }

    /**
     * Called only from the success branches of resetPassword and forgetPassword.
     */
    private fun saveInfo(psd: String) {
        // Kept as the MD5 hash the server is sent, as a password login keeps it, never as typed.
        (view as AppCompatActivity).saveValue("password", psd.MD5())
        // Needs no cast here: the cast on the line above smart-casts the stable val view to
        // AppCompatActivity.
        view.saveValue("user_state", true)

        // Sent after both values are saved, so listeners of "loginSuccess" see the new password
        // hash and user_state already stored.
        ListenerManager.getInstance().sendBroadCast("loginSuccess")
    }


}
