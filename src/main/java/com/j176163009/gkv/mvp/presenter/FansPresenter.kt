/*
 * Marks all inside letters as read, follows and unfollows users, and loads the account and the
 * fans list for a view that the error paths cast to AppCompatActivity. Each request runs on the io
 * scheduler and is observed on the Android main thread. A response counts as a success only when
 * its errorMsg is null; the view is then called with the server's data, or with the caller's
 * position or type, returned unchanged. Server errors in read_all_inside_letter and in the follow
 * calls go to ErrorUtil with the activity; the follow calls also show errorMsg as a toast.
 * getAccount and get_my_follow_list report only successes.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.FansContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MyFansData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class FansPresenter(val view: FansContact.View):FansContact.Presenter {
    /**
     * A success calls read_all_inside_success with no payload, since nothing from the response is
     * passed on.
     */
    override fun read_all_inside_letter(route: RequestBody) {
        RetrofitHelper.getService.read_all_inside_letter(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null){
                            view.read_all_inside_success()
                        }else{
                            // The view must be an AppCompatActivity. errorCode and errorMsg are
                            // forced non-null, so a response with an errorMsg but no errorCode
                            // throws here. The last argument is false, whereas the follow calls
                            // below pass true.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * position is not sent; it only goes back to add_follow_success once the server reports no
     * error.
     */
    override fun add_follow(route: RequestBody, position: Int) {
        RetrofitHelper.getService.add_follow(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null){
                            view.add_follow_success(position)
                        }else{
                            // errorCode and errorMsg are passed without forcing them non-null.
                            // errorMsg is then also toasted, so a failure gives both the ErrorUtil
                            // handling and a toast.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode,data.errorMsg,true)
                            AppUtil.showToast(data.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // A network failure shows the fixed network_wrong string resource.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Mirrors add_follow against the cancel_follow endpoint; position only returns to
     * cancel_follow_success.
     */
    override fun cancel_follow(route: RequestBody, position: Int) {
        RetrofitHelper.getService.cancel_follow(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null)
                            view.cancel_follow_success(position)
                        else {
                            // The failure is handled as in add_follow: the activity goes to
                            // ErrorUtil, then errorMsg is shown as a toast.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode,data.errorMsg,true)
                            AppUtil.showToast(data.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {


                    }
                })
    }

    /**
     * Sends map as the parameters of get_account. Only a response with a null errorMsg reaches
     * setAccount, with the server's account data.
     */
    override fun getAccount(map: Map<String, String>) {
        RetrofitHelper.getService.get_account(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AccountData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: AccountData) {
                        if (data.errorMsg == null) {
                            val activity = view as AppCompatActivity
                            view.setAccount(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {


                    }
                })
    }

    /**
     * Requests get_fans_list with map as its parameters; type is only passed through to setFans.
     */
    override fun get_my_follow_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_fans_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MyFansData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: MyFansData) {
                        // A response whose errorMsg is set produces no view callback and no
                        // message.
                        if (data.errorMsg == null)
                            view.setFans(data.data,type)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {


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
