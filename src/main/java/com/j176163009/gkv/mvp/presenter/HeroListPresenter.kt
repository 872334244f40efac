/*
 * Presenter for the hit list screen. It loads hit details into a list driven by a
 * SmartRefreshLayout, and it sends play-list, vote, view-count and share-count actions. Each
 * request goes through RetrofitHelper.getService on the IO scheduler and is handled on the main
 * thread. A reply with errorMsg set goes to ErrorUtil.setErrorMsg with true as its last argument.
 * A thrown error prints its stack trace and shows the network_wrong toast. Only get_hit_details
 * touches the refresh layout, and only the vote call gets a position and a TextView to hand back.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.HeroListContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.HitListData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class HeroListPresenter : HeroListContact.Presenter {

    val view: HeroListContact.View

    constructor(view:HeroListContact.View){
        this.view=view
    }

    override fun detach() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    /**
     * Only the failures (a server error or no reply) use refreshLayout: both load-more and refresh
     * are finished as failed so the spinners stop; on success the view is expected to end them.
     */
    override fun get_hit_details(map:Map<String, String>,type: String,refreshLayout: SmartRefreshLayout) {
        // type is not read here; it travels with the data to set_hit_details, so the view decides
        // what it means.
        RetrofitHelper.getService
                .get_hint_details(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HitListData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: HitListData) {
                        // On a server error both spinners are finished with false. Calling both is
                        // harmless whichever gesture started the request.
                        if (t.errorMsg != null){
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,t.errorCode!!,t.errorMsg!!,true)
                            if (refreshLayout != null){
                                refreshLayout.finishLoadMore(false)
                                refreshLayout.finishRefresh(false)
                            }
                        }else{
                          // A good reply with null data reaches neither the view nor
                          // refreshLayout, so the view gets no callback in that case.
                          if (t.data != null){
                              view.set_hit_details(t.data,type)
                          }
                        }
                    }

                    // The spinners are stopped before the toast appears, so a dropped connection
                    // does not leave the list refreshing.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * The success reply has no payload of interest; the view is only told that the call succeeded.
     */
    override fun play_list(route: RequestBody) {
        RetrofitHelper.getService
                .play_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CallBackData) {

                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode!!, t.errorMsg!!,true)
                        } else {
                            view.play_list_success()

                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                       AppUtil.showToast(R.string.network_wrong)
                    }

                })

    }

    /**
     * The position and the TextView are passed back unchanged on success, so the view can update
     * the row that was voted on without searching for it.
     */
    override fun vote_hit_apply(route: RequestBody, position: Int, textView: TextView) {
        RetrofitHelper.getService
                .vote_hit_apply(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CallBackData) {

                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode!!, t.errorMsg!!,true)
                        } else {

                            // The view gets no callback for a failed vote; failures surface only
                            // through ErrorUtil or the toast.
                            view.setVoteHitSuccess(position, textView)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * A success reply is dropped without any view callback. Only an error reply has an effect:
     * ErrorUtil handles it and a toast repeats errorMsg.
     */
    override fun increase_view_num(route: RequestBody) {
        RetrofitHelper.getService
                .increase_view_num(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CallBackData) {
                        if (t.errorMsg != null) {
                            // errorCode and errorMsg are passed as they are here, without the !!
                            // the other calls use.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode, t.errorMsg,true)
                            AppUtil.showToast(t.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                       AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * Same handling as increase_view_num: success is silent, and a server error goes to ErrorUtil
     * plus a toast of its message.
     */
    override fun increase_share_num(route: RequestBody) {
        RetrofitHelper.getService
                .increase_share_num(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CallBackData) {
                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode, t.errorMsg,true)
                            AppUtil.showToast(t.errorMsg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)

                    }

                })
    }

}
