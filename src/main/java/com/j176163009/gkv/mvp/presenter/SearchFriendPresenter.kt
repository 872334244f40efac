/*
 * Fetches two friend lists from the network service and passes each result to the view:
 * get_recent_friends_list feeds set_recent_chat_Friend, and get_friends_list feeds
 * set_chat_Friend. Both requests run on RxJava's IO scheduler and are observed on the Android main
 * thread, so the view is called on the UI thread. A reply whose errorMsg is set goes to ErrorUtil
 * instead of the view, and a failed request shows the network_wrong toast. The view is the only
 * field kept, so the two requests are independent and can be issued in any order.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.SearchFriendContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ChatFriendData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchFriendPresenter(val view:SearchFriendContact.View):SearchFriendContact.Presenter{

    override fun detach() {

    }

    override fun unDisposable() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }
    override fun get_recent_friends_list(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_recent_friends_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<ChatFriendData>{
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(data: ChatFriendData) {
                    // A non-null errorMsg marks a server-side failure. On this path the view must
                    // be an AppCompatActivity for the cast, and errorCode must be non-null or the
                    // !! throws.
                    if (data.errorMsg!=null){
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    }else{
                        view.set_recent_chat_Friend(data.data)
                    }
                }

                // Reached only when the request itself fails. Error replies from the server arrive
                // through onNext instead.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }
                override fun onComplete() {
                }
            })
    }

    override fun get_friends_list(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_friends_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<ChatFriendData>{
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(data: ChatFriendData) {
                    // Same split as the recent list: a set errorMsg goes to ErrorUtil, and
                    // otherwise data.data goes to set_chat_Friend.
                    if (data.errorMsg!=null){
                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    }else{
                        view.set_chat_Friend(data.data)
                    }
                }

                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }
                override fun onComplete() {
                }
            })
    }
}
