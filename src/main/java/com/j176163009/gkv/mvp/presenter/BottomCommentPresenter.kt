/*
 * Backs a video's bottom comment panel. It likes and unlikes comments, posts comments, loads
 * comment lists and fetches the account. Each call runs on the IO scheduler with replies on the
 * main thread, and all five add their subscription to disposables so detach cancels them. A reply
 * with errorMsg set goes to ErrorUtil through the Fragment's context. Otherwise the matching
 * success method on the view runs, with position and the other caller arguments passed back
 * unchanged.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.BottomCommendContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.CommentVideo
import com.j176163009.gkv.mvp.model.entity.CommentVideos
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class BottomCommentPresenter constructor(view: BottomCommendContact.View): BottomCommendContact.Presenter {


    val view: BottomCommendContact.View = view

    /**
     * Holds the subscriptions of all five requests; clear() in unDisposable disposes them and
     * keeps the container reusable.
     */
    private val disposables = CompositeDisposable()

    /**
     * position is never sent to the server; it is only handed back to
     * cancel_video_comment_like_success.
     */
    override fun cancel_video_comment_like(route: RequestBody, position: Int) {
        RetrofitHelper.getService.cancel_video_comment_like(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onNext(data: CallBackData) {
                        if(data.errorMsg != null){
                            // The three write calls pass true as ErrorUtil's last argument, while
                            // the comment list load passes false.
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, true)
                        }else{

                            view.cancel_video_comment_like_success(position)
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) { addDisposable(d) }
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Mirrors cancel_video_comment_like against the add endpoint; position again only round-trips
     * to the view.
     */
    override fun add_video_comment_like(route: RequestBody, position: Int) {
        RetrofitHelper.getService.add_video_comment_like(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onNext(data: CallBackData) {
                        if(data.errorMsg != null){
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, true)
                        }else{

                            view.add_video_comment_like_success(position)
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) { addDisposable(d) }
                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Only route is sent. commentDatas, byReplyUid and msg are handed to add_video_comment_success
     * exactly as given, and commentDatas may be null.
     */
    override fun add_video_comment(route: RequestBody, position: Int, commentDatas: CommentVideos?, byReplyUid: String, msg: String) {
        RetrofitHelper.getService.add_video_comment(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onNext(data: CallBackData) {
                        if(data.errorMsg != null){
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, true)
                        }else{
                            view.add_video_comment_success(position, commentDatas, byReplyUid, msg)
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) { addDisposable(d) }
                    override fun onError(e: Throwable) {
                    }
                })
    }


    /**
     * map carries the query; position, type and parentId come back unchanged with the list. This
     * is the only call here whose transport failure is shown to the user, as a network_wrong
     * toast.
     */
    override fun get_video_comment_list(map: Map<String, String>, position: Int, type: Int, parentId: String) {
        RetrofitHelper.getService.get_video_comment_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CommentVideo> {
                    override fun onNext(data: CommentVideo) {
                        if(data.errorMsg != null){
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode, data.errorMsg!!, false)
                        }else{
                            view.set_video_comment_list(data.data, position, type, parentId)
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) { addDisposable(d) }
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }

    /**
     * On success, the account id is saved as a string under the "userId" key through the
     * Fragment's context before setAccount runs, so the stored value is already in place when the
     * view reacts. Replies with errorMsg and transport failures are ignored.
     */
    override fun getAccount(map:Map<String,String>){
        RetrofitHelper.getService.get_account(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AccountData> {
                    override fun onNext(data: AccountData) {
                        if(data.errorMsg == null){
                            (view as Fragment).context!!.saveValue("userId", data.data.id.toString())
                            // The Fragment's context is force-unwrapped just above, so the
                            // fragment must still be attached when this reply arrives.
                            view.setAccount(data.data)
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) { addDisposable(d) }
                    override fun onError(e: Throwable) {
                    }
                })
    }

    override fun start() {

    }

    /**
     * Cancels all in-flight requests, so none of their success or error callbacks reach the view
     * afterwards.
     */
    override fun detach() {
        unDisposable()
    }

    /**
     * Called from every onSubscribe in this class. No other code here adds to disposables.
     */
    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    override fun unDisposable() {
        disposables.clear()
    }

}
