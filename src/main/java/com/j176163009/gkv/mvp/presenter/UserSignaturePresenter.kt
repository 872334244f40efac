/*
 * Sends a new user signature to the server on the IO scheduler and reports the result on the main
 * thread, casting the view to AppCompatActivity for BaseObserver and ErrorUtil. A reply with
 * errorMsg set goes to ErrorUtil; otherwise the view's modify_signature_success() callback runs.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.UserSignatureContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class UserSignaturePresenter (val view:UserSignatureContact.View): UserSignatureContact.Presenter{
    override fun modify_signature(route: RequestBody) {
        RetrofitHelper.getService.modify_signature(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<CallBackData>(view as AppCompatActivity){
                    // errorCode is forced with !!, so a reply that sets errorMsg without an
                    // errorCode throws here.
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg!=null){
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,true)
                        }
                        else{
                            // The cast in with throws unless the view is an activity, while the
                            // callback itself is reached through view.
                            with(view as AppCompatActivity) {
                                view.modify_signature_success()
                            }
                        }
                    }

                    // Network failures and other failures get the same toast.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                }
        )}
    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }

}
