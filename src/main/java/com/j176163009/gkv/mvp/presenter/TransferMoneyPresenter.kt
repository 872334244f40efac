/*
 * Submits a token transfer and reports the outcome to an activity-backed view. The call runs on an
 * IO thread, and its result is observed on the main thread through a BaseObserver built from the
 * view cast to AppCompatActivity. The response body then decides between ErrorUtil and the view's
 * success callback.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.TransferMoneyContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class TransferMoneyPresenter constructor(view: TransferMoneyContact.View): TransferMoneyContact.Presenter {

    val view = view

    override fun transfer_token(route: RequestBody) {
        RetrofitHelper.getService.transfer_token(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity){
                    override fun onSuccees(callBackData: CallBackData) {
                        if (callBackData.errorMsg != null){
                            // Like the draft delete, this passes true as ErrorUtil's last
                            // argument, while the list lookups pass false.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,callBackData.errorCode!!,callBackData.errorMsg!!,true)
                        }else{
                            // Reached only when errorMsg is null, and no field of the body is
                            // handed to the view.
                            view.transfer_token_success()
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                    }
                })
    }

    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
