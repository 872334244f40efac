/*
 * Asks the server whether a phone number is already registered, and on a new number opens
 * registration. The request runs on an IO thread and its result is handled on the main thread. The
 * view must be an AppCompatActivity, because it serves as the observer's host and as the Context
 * for toasts and navigation. Server errors go to ErrorUtil. A "true" reply shows a toast, and any
 * other reply starts RegisterActivity with the phone number.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.VerCodeRegisterContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.activity.RegisterActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 *功能:注册前检查手机号是否已注册的Presenter
 **/
class VerCodeRegisterPresenter(view: VerCodeRegisterContact.View) : VerCodeRegisterContact.Presenter {
    val view: VerCodeRegisterContact.View = view
    override fun unDisposable() {

    }

    /**
     * Only route is sent to the server; phone is used only as the "phone" extra for
     * RegisterActivity.
     */
    override fun isExistUser(route: RequestBody, phone: String) {
        RetrofitHelper.getService
                .isExistUser(route).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        // 视图本身就是Activity，下面直接作为Context使用
                        view as AppCompatActivity
                        if (data.errorMsg != null) {
                            // The !! operators require errorCode to be non-null whenever errorMsg
                            // is set, otherwise a NullPointerException is thrown here.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            // This is a plain string comparison, so "false", null or any other
                            // value all lead to registration; for example, a reply data of "false"
                            // opens RegisterActivity.
                            if (data.data == "true") {
                                AppUtil.showToast("此用户已注册")
                            } else {
                                view.startActivity<RegisterActivity>("phone" to phone)
                            }
                        }

                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // BaseObserver supplies the isNetWorkError flag, which picks between the
                        // network and unknown-error messages.
                        if (isNetWorkError) {
                            view as AppCompatActivity
                            AppUtil.showToast(R.string.network_wrong)
                        } else {
                            AppUtil.showToast(R.string.unknown_error)
                        }
                    }
                })
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {


    }

    override fun detach() {

    }
}
