/*
 * Drives the phone step of a verification-code login. isExistUser asks the server whether a phone
 * number is registered and moves on to VerCodeLoginActivity if it is, while gt1 and gt2 fetch
 * values whose text goes back to the view through setGt1Result and setGt2Result. Every request
 * runs on the IO scheduler and delivers on the main thread, and the view is cast to
 * AppCompatActivity throughout, so it must be one. gt1 and gt2 use plain Observers and report
 * failure by passing an empty string, so the view has to treat "" as no result; nothing here
 * enforces an order between them.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.VerCodePhoneContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.activity.VerCodeLoginActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.jetbrains.anko.startActivity

class VerCodePhonePresenter(val view: VerCodePhoneContact.View):VerCodePhoneContact.Presenter{

    /**
     * phone is not read from route. It is only forwarded as the "phone" extra of the next screen,
     * so it should match the number in the request body.
     */
    override fun isExistUser(route: RequestBody,phone:String) {
        RetrofitHelper.getService.isExistUser(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                override fun onSuccees(data: CallBackData) {
                    with(view as AppCompatActivity) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(
                                view as AppCompatActivity,
                                data.errorCode!!,
                                data.errorMsg!!,
                                false
                            )
                        } else if (data.data == "true") {
                            // Only the exact string "true" counts as registered; any other value,
                            // including null, falls through to the not-registered toast. The
                            // current activity finishes after starting the login screen, so Back
                            // does not return to it.
                            view.startActivity<VerCodeLoginActivity>("phone" to phone)
                            (view as AppCompatActivity).finish()
                        } else {
                            AppUtil.showToast("此账号还未注册")
                        }
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // isNetWorkError comes from BaseObserver and only picks which toast text is
                    // shown.
                    if (isNetWorkError) {
                        with(view as AppCompatActivity) {
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    } else {
                        AppUtil.showToast(R.string.unknown_error)
                    }

                }
            })
    }
    override fun gt1(map: Map<String, String>){
        RetrofitHelper.getService.gt1(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }
                // string() consumes the body as text, which can be read only once, and the result
                // is passed to the view unchanged.
                override fun onNext(data: ResponseBody) {
                    with(view as AppCompatActivity) {
                        view.setGt1Result(data.string())
                    }
                }

                // Unlike gt2, a failure here shows no toast, so the view only receives "".
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    with(view as AppCompatActivity) {
                        view.setGt1Result("")
                    }
                }

                override fun onComplete() {
                }
            })
    }

    override fun gt2(route: RequestBody) {
        RetrofitHelper.getService.gt2(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // The response data is passed on as a string; on error, or when there is no
                    // data, "" is passed instead.
                    override fun onNext(data: CallBackData) {
                        with(view as AppCompatActivity) {
                            view.setGt2Result(data.data?.toString() ?: "")
                        }
                    }

                    // The view gets "" first and then the network toast.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        with(view as AppCompatActivity) {
                            view.setGt2Result("")
                            AppUtil.showToast(R.string.network_wrong)
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }
    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }

}
