/*
 * Fetches the friend list through get_aite_friend_list and hands data.data to the view's
 * set_aite_friend_list. The request runs on the IO scheduler and results arrive on the main
 * thread. A non-null errorMsg goes to ErrorUtil with its last flag false, and a transport error
 * shows the network_wrong toast. The view is cast to AppCompatActivity for ErrorUtil, so it must
 * be an activity.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.AtFriendContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AtFriendsData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AtFriendPresenter(val view:AtFriendContact.View):AtFriendContact.Presenter {
    override fun get_aite_friend_list(map: Map<String, String>) {
        RetrofitHelper.getService.get_aite_friend_list(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<AtFriendsData>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Only a null errorMsg counts as success; errorCode is asserted non-null
                    // whenever errorMsg is set.
                    override fun onNext(data: AtFriendsData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_aite_friend_list(data.data)
                        }
                    }

                    // On failure the view gets no list, only the toast.
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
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
