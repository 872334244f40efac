/*
 * Runs the blacklist screen with two calls: one loads the blacklisted users and one removes a user
 * from the list. Both use plain Observers that run on the IO scheduler and call back on the main
 * thread, and neither keeps its Disposable. Removal reports every error to the user as a network
 * problem. Loading ignores both errors and error replies, so the view only ever hears about
 * successful loads.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.ShieldContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.BlackUserData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class ShieldPresenter(val view: ShieldContact.View) : ShieldContact.Presenter{
    override fun start() {
    }

    /**
     * 移除黑名单
     */
    override fun remove_blackliste(route: RequestBody) {
        RetrofitHelper.getService.remove_blackliste(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    // Any error ends in the network_wrong toast, not only network failures.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        // A server error is handed to ErrorUtil and then also toasted with its raw
                        // message.
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode, data.errorMsg, true)
                            AppUtil.showToast(data.errorMsg)
                        } else {
                            // No new list is fetched here; the presenter only notifies the view.
                            view.remove_blackliste_success()
                        }
                    }
                })
    }

    /**
     * 黑名单列表
     */

    override fun get_blackliste(map: MutableMap<String, String>, type: String) {
        // type is not part of the request and is handed back unchanged to set_blackliste together
        // with the result.
        RetrofitHelper.getService.get_blackliste(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BlackUserData> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: BlackUserData) {
                        // Replies that carry an errorMsg are dropped without any feedback.
                        if (data.errorMsg == null) {
                            view.set_blackliste(data.data, type)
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
