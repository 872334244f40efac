/*
 * Drives the settings screen with two calls: one fetches version data into the view and one logs
 * the user out. getVersionData uses a plain Observer and shows a server errorMsg as a toast.
 * loginOut goes through BaseObserver, and on success it clears stored values, broadcasts
 * "loginOut", shows a toast, closes the screen and logs out of JMessageClient. Both calls run on
 * the IO scheduler and deliver results on the main thread.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import cn.jpush.im.android.api.JMessageClient

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.extensions.clearValue
import com.j176163009.gkv.mvp.contact.SettingContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.VersionModel
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class SettingPresenter(val view: SettingContact.View): SettingContact.Presenter {

    override fun start() {
    }

    override fun getVersionData(map: MutableMap<String, String>) {
        RetrofitHelper.getService.getVersionData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<VersionModel> {
                    // Errors only perform the cast, so nothing is shown to the user and the view
                    // is not updated.
                    override fun onError(e: Throwable) {
                        // the view must be an AppCompatActivity
                        view as AppCompatActivity
                    }

                    override fun onComplete() {
                    }

                    // The Disposable is dropped here, so this request cannot be cancelled from the
                    // presenter.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: VersionModel) {
                        view as AppCompatActivity
                        if (data.errorMsg != null) {
                            // Unlike loginOut, this path toasts the server message directly
                            // instead of passing it through ErrorUtil.
                            AppUtil.showToast(data.errorMsg)
                        } else {
                            view.setVersionData(data.data)
                        }
                    }
                })
    }

    override fun loginOut(route: RequestBody) {
        RetrofitHelper.getService.login_out(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            (view as AppCompatActivity).clearValue()
                            // Any receiver must listen for this exact string, "loginOut".
                            ListenerManager.getInstance().sendBroadCast("loginOut")
                            AppUtil.showToast(R.string.login_out_success)
                            // finish() only schedules the activity to close, so
                            // JMessageClient.logout() below still runs inside this callback.
                            view.finish()
                            JMessageClient.logout()
                        }
                    }
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Failures that are not network errors are ignored without any feedback.
                        if(isNetWorkError){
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
