/*
 * Loads a user list for the user-search fragment and follows or unfollows a user, reporting each
 * result back to the view. Follow and unfollow carry the list position through to
 * add_follow_success or cancel_follow_success, so the view learns which row changed. get_user_list
 * likewise hands its type string back unchanged with the data. Requests run on the IO scheduler
 * and report on the main thread. Errors here take their context from the view cast to a Fragment.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.SearchUserFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.UserListData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class SearchUserFragmentPresenter(val view:SearchUserFragmentContact.View):SearchUserFragmentContact.Presenter{
    override fun detach() {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    /**
     * position is not sent to the server. The observer captures it and hands it back on success,
     * so it must still index the same row when the reply arrives.
     */
    override fun add_follow(route: RequestBody, position: Int) {
        RetrofitHelper.getService.add_follow(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<CallBackData>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg!=null){
                        // The view must be a Fragment; ErrorUtil shows nothing once it has no
                        // context; the final true argument differs from the Activity presenters.
                        ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode,data.errorMsg,true)
                        // The server message is also shown directly as a toast.
                        AppUtil.showToast(data.errorMsg)

                    }else{
                        view.add_follow_success(position)
                    }
                }

                // Only a failed request reaches here. The stack trace is printed, the user sees
                // the generic network_wrong toast, and the view gets no follow callback.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onComplete() {

                }
            })
    }

    override fun cancel_follow(route: RequestBody, position: Int) {
        RetrofitHelper.getService.cancel_follow(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<CallBackData>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg!=null){
                        // Same error handling as add_follow.
                        ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode,data.errorMsg,true)
                        AppUtil.showToast(data.errorMsg)
                    }else{
                        view.cancel_follow_success(position)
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
     * type is not part of the request; it is echoed to set_user_list alongside the matching
     * result.
     */
    override fun get_user_list(map: MutableMap<String, String>,type:String) {
        RetrofitHelper.getService.get_user_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<UserListData>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: UserListData) {
                    // Error replies and network failures are both dropped. The view is called only
                    // when errorMsg is null.
                    if (data.errorMsg==null){
                        view.set_user_list(data.data,type)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }
}
