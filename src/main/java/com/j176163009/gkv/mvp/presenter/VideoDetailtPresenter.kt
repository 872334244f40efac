/*
 * Sends video actions to the backend (delete, shield, share count, play record, like, unlike,
 * follow) and loads a video list, each as one RxJava request that runs on the io scheduler and
 * delivers its result on the Android main thread. Each action takes a request body built by the
 * caller, and the list load takes a query map; both go straight to the service from
 * RetrofitHelper. A reply counts as success when its errorMsg is null, and where the View has a
 * matching callback it gets back the positions or widgets the caller supplied. The presenter keeps
 * no state besides the view.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.VideoDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.FindVideoData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.like.LikeButton

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class VideoDetailtPresenter(val view: VideoDetailContact.View):VideoDetailContact.Presenter {

    /**
     * Deletes a video. Only when the reply has no errorMsg is adapterPosition handed back
     * unchanged, so del_video(route, 3) ends in del_video_success(3). A reply that carries an
     * errorMsg produces no call and no message.
     */
    override fun del_video(route: RequestBody, adapterPosition: Int) {
        RetrofitHelper.getService.del_video(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null) {
                            view.del_video_success(adapterPosition)
                        }

                    }

                    // Any error raised by the request stream ends here. The user sees the generic
                    // network_wrong toast, and the view callback is not called.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })

    }

    /**
     * Follows the same flow as del_video but calls shield_video. The position reaches
     * shield_video_success only on a null errorMsg, and an error reply is dropped without a
     * message.
     */
    override fun shield_video(route: RequestBody, adapterPosition: Int) {
        RetrofitHelper.getService.shield_video(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null){
                            view.shield_video_success(adapterPosition)
                        }

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })

    }

    /**
     * Reports a share through add_video_forward. A successful reply needs no UI change, so only an
     * error reply reaches the user, through ErrorUtil and a toast with the server's text.
     */
    override fun increase_share_num(route: RequestBody) {
        RetrofitHelper.getService.add_video_forward(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null){
                            // The cast requires the view to be an AppCompatActivity. Any other
                            // View implementation throws ClassCastException, but only on this
                            // error path.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                            AppUtil.showToast(data.errorMsg)
                        }

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }
    /**
     * Records a play. Both branches of the reply check are empty, so the server's answer changes
     * nothing, and only a stream error shows the network toast.
     */
    override fun add_video_play_record(route: RequestBody) {
        RetrofitHelper.getService.add_video_play_record(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        when(data.errorMsg){
                            null ->{
                            }
                            else ->{
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })

    }

    /**
     * Likes a video. likeButton, tvLikes and position are not sent to the server; they are carried
     * into add_video_like_success so the view receives the same widgets and position it passed in,
     * and only after the server confirms.
     */
    override fun add_video_like(route: RequestBody, likeButton: LikeButton, tvLikes: TextView, position: Int) {
        RetrofitHelper.getService.add_video_like(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        when(data.errorMsg){
                            null ->{
                                view.add_video_like_success(likeButton, tvLikes, position)
                            }
                            else ->{
                                // On an error reply the success callback is skipped, so the
                                // widgets get no confirmation. As in increase_share_num, the view
                                // must be an AppCompatActivity for this cast.
                                ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                                AppUtil.showToast(data.errorMsg)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })

    }

    /**
     * Calls add_follow. On a null errorMsg it hands the same ivAttention back through
     * add_follow_success; an error reply goes to ErrorUtil and a toast instead.
     */
    override fun add_follow(route: RequestBody,ivAttention:ImageView) {
        RetrofitHelper.getService.add_follow(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        when(data.errorMsg){
                            null ->{
                                view.add_follow_success(ivAttention)
                            }
                            else ->{
                                ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                                AppUtil.showToast(data.errorMsg)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })

    }

    /**
     * Mirrors add_video_like but calls del_video_like. The widget pass-through and error handling
     * are the same, and success ends in del_video_like_success.
     */
    override fun del_video_like(route: RequestBody, likeButton: LikeButton, tvLikes: TextView, position: Int) {
        RetrofitHelper.getService.del_video_like(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        when(data.errorMsg){
                            null ->{
                                view.del_video_like_success(likeButton,tvLikes,position)
                            }
                            else ->{
                                ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                                AppUtil.showToast(data.errorMsg)
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })

    }

    /**
     * Loads a list with the query map. type is not sent; it is passed back unchanged with the
     * result, so a call with type "a" ends in set_release_list(data, "a").
     */
    override fun get_release_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_release_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<FindVideoData> {
                    override fun onComplete() {
                    }

                    // Stream errors end here with no toast and no view call, unlike the action
                    // methods above.
                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: FindVideoData) {
                        when(data.errorMsg){
                            null ->{
                                // A successful reply must carry non-null data, because the !!
                                // throws on a null payload. An error reply leads to no call at
                                // all.
                                view.set_release_list(data.data!!,type)
                            }
                            else ->{
                            }
                        }
                    }
                })

    }

    /**
     * The lifecycle and disposable hooks from the contract do nothing in this presenter, so each
     * request runs to its end on its own.
     */
    override fun start() {}

    override fun detach() {}

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

}
