/*
 * Sends the followed-videos screen's actions (delete, shield, like, unlike, follow, share, play
 * record, feed loading) to RetrofitHelper.getService and reports the results back to the
 * FocusOnFragmentContact.View passed in. Each request runs on the RxJava io scheduler and is
 * observed on the Android main thread, so every callback can touch widgets directly. A response
 * counts as success only when its errorMsg is null, and then the matching view callback is
 * invoked. Arguments such as an adapter position or the row's widgets are not read here; they are
 * only handed back so the view knows which row to update. Server errors go to ErrorUtil plus a
 * toast in some methods and are silent in others, while a failed request shows the network_wrong
 * toast.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.FocusOnFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.FindVideoData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.like.LikeButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view is kept for the presenter's lifetime and is also cast to Fragment on server-error paths
 * to get a Context, so it must be implemented by a Fragment or those paths throw
 * ClassCastException.
 */
class FocusOnFragmentPresenter(val view:FocusOnFragmentContact.View):FocusOnFragmentContact.Presenter {
    /**
     * Empty, like addDisposable, start and detach: onSubscribe discards every Disposable, so this
     * presenter keeps no subscriptions to release.
     */
    override fun unDisposable() {

    }

    /**
     * The adapterPosition reaches del_video_success unchanged, for example 3 in and 3 out, so the
     * view can drop that row.
     */
    override fun del_video(route: RequestBody, adapterPosition: Int) {
        RetrofitHelper.getService.del_video(route)
            .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData>{
                override fun onComplete() {

                }

                override fun onNext(t: CallBackData) {
                    // A non-null errorMsg gives no feedback at all here: no toast and no view
                    // callback.
                    if(t.errorMsg==null){
                        view.del_video_success(adapterPosition)
                    }
                }

                // Only transport or parsing failures reach here; server-reported errors arrive
                // through onNext instead.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * Same flow as del_video, but it hits the shield endpoint and reports to shield_video_success.
     */
    override fun shield_video(route: RequestBody, adapterPosition: Int) {
        RetrofitHelper.getService.shield_video(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData>{
                override fun onComplete() {

                }

                override fun onNext(t: CallBackData) {
                    if(t.errorMsg==null){
                        view.shield_video_success(adapterPosition)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * Records a play with no success callback; the user sees something only when the request
     * itself fails.
     */
    override fun add_video_play_record(route: RequestBody) {
        RetrofitHelper.getService.add_video_play_record(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData>{
                override fun onComplete() {
                }
                override fun onNext(t: CallBackData) {
                    if(t.errorMsg!=null){
                    }
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
                override fun onSubscribe(d: Disposable) {

                }
            })
    }
    /**
     * The likeButton, tvLikes and position are passed unread to add_video_like_success, so the
     * view can update that row's button and count.
     */
    override fun add_video_like(route: RequestBody,likeButton: LikeButton,tvLikes: TextView,position: Int) {
        RetrofitHelper.getService.add_video_like(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onNext(t: CallBackData) {
                    // On a server error, ErrorUtil gets the code, the message and the true flag,
                    // the same message is also toasted, and the success callback is skipped.
                    if (t.errorMsg != null) {
                        // Casting view to Fragment assumes the View is always implemented by a
                        // Fragment. If the fragment has already detached when the response
                        // arrives, setErrorMsg is skipped and only the toast is shown.
                        ErrorUtil.setErrorMsg((view as Fragment).context,t.errorCode,t.errorMsg!!,true)
                        AppUtil.showToast(t.errorMsg!!)
                    }else{
                        view.add_video_like_success(likeButton,tvLikes,position)
                    }
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * Follows a user; ivAttention goes back untouched to add_follow_success so the view can change
     * that icon.
     */
    override fun add_follow(route: RequestBody, ivAttention: ImageView) {
        RetrofitHelper.getService.add_follow(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData> {
                override fun onComplete() {
                }

                override fun onNext(t: CallBackData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context,t.errorCode,t.errorMsg!!,true)
                        AppUtil.showToast(t.errorMsg!!)
                    }else{
                        view.add_follow_success(ivAttention)
                    }
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * Mirror of add_video_like against the unlike endpoint, with the same error handling and the
     * same widgets echoed to del_video_like_success.
     */
    override fun del_video_like(route: RequestBody,likeButton: LikeButton,tvLikes: TextView,position: Int) {
        RetrofitHelper.getService.del_video_like(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData>{
                override fun onComplete() {

                }

                override fun onNext(t: CallBackData) {
                    if (t.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context,t.errorCode,t.errorMsg!!,true)
                        AppUtil.showToast(t.errorMsg!!)
                    }else{
                        view.del_video_like_success(likeButton,tvLikes,position)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    /**
     * The query map goes to the endpoint as given, and type is passed unchanged to
     * set_follow_list; on success this method leaves the refresh layout's state to the view.
     */
    override fun get_follow_list(map: Map<String, String>,refreshLayout: SmartRefreshLayout,type: String) {
        RetrofitHelper.getService.get_follow_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<FindVideoData>{
                override fun onComplete() {
                }

                override fun onNext(t: FindVideoData) {
                    // Both finishRefresh and finishLoadMore are ended with false, because this
                    // method does not track which gesture started the request; no toast is shown
                    // for a server error.
                    if (t.errorMsg != null) {
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    }else{
                        view.set_follow_list(t.data!!,type)
                    }
                }

                // Unlike the other handlers, no stack trace is printed, but the layout is still
                // released so its spinner does not stay on.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Calls the add_video_forward endpoint; there is no success callback, and only errors are
     * reported.
     */
    override fun increase_share_num(route: RequestBody) {
        RetrofitHelper.getService.add_video_forward(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:Observer<CallBackData>{
                override fun onComplete() {
                }
                override fun onNext(t: CallBackData) {
                    if(t.errorMsg!=null){
                        ErrorUtil.setErrorMsg((view as Fragment).context,t.errorCode,t.errorMsg!!,true)
                        AppUtil.showToast(t.errorMsg!!)
                    }
                }
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }
                override fun onSubscribe(d: Disposable) {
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
