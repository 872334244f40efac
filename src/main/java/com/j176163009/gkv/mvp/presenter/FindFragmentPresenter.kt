/*
 * Sends the find-feed video actions (follow, share count, play record, like, unlike, shield and
 * delete) and loads the video list. Each request is subscribed on the IO scheduler and observed on
 * the main thread with a plain Observer. Most actions hand the widget or adapter position they
 * were called with straight back to a matching view callback, so the view can update the exact
 * item that started the request. On a reply with errorMsg set, follow, share and like/unlike call
 * ErrorUtil and also show a toast, the list load calls ErrorUtil alone, and play record, shield
 * and delete ignore it. Every transport error shows the network toast.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.FindFragmentContact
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
 * The view is cast to Fragment; a server error arriving after detach, when it has no context,
 * skips ErrorUtil.
 */
class FindFragmentPresenter(val view: FindFragmentContact.View) : FindFragmentContact.Presenter {

    override fun add_follow(route: RequestBody, ivAttention: ImageView) {
        RetrofitHelper.getService.add_follow(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            override fun onNext(data: CallBackData) {
                if (data.errorMsg != null) {
                    // Besides going to ErrorUtil, the raw server message is also shown as a toast
                    // on the next line.
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode, data
                            .errorMsg, true)
                    AppUtil.showToast(data.errorMsg)
                } else {
                    // ivAttention is the same ImageView the caller passed in, so the view updates
                    // that follow button without looking it up.
                    view.add_follow_success(ivAttention)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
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

    /**
     * A successful reply triggers no view callback, so only server errors and transport failures
     * reach the user.
     */
    override fun increase_share_num(route: RequestBody) {
        RetrofitHelper.getService.add_video_forward(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            override fun onNext(data: CallBackData) {
                // 成功是没有消息的
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode, data
                            .errorMsg, true)
                    AppUtil.showToast(data.errorMsg)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {


            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun add_video_play_record(route: RequestBody) {
        //这里不管结果，只管触发就好，服务器存储
        RetrofitHelper.getService.add_video_play_record(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            override fun onNext(data: CallBackData) {
                // 成功是没有消息的
                if (data.errorMsg != null) {
                }
            }

            // A transport failure still shows the network toast, even though the server reply
            // itself is ignored.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {


            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * likeButton, tvLikes and position are not read here. They go back unchanged to
     * add_video_like_success, so the view updates the row at that adapter position.
     */
    override fun add_video_like(route: RequestBody, likeButton: LikeButton, tvLikes: TextView, position: Int) {
        //喜欢
        RetrofitHelper.getService.add_video_like(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            override fun onNext(data: CallBackData) {
                // 成功是没有消息的
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode, data
                            .errorMsg, true)
                    AppUtil.showToast(data.errorMsg)
                } else {
                    view.add_video_like_success(likeButton, tvLikes, position)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {


            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * Works the same way as add_video_like but reports to del_video_like_success.
     */
    override fun del_video_like(route: RequestBody, likeButton: LikeButton, tvLikes: TextView, position: Int) {
        RetrofitHelper.getService.del_video_like(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            override fun onNext(data: CallBackData) {
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode, data
                            .errorMsg, true)
                    AppUtil.showToast(data.errorMsg)
                } else {
                    view.del_video_like_success(likeButton, tvLikes, position)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun shield_video(route: RequestBody, adapterPosition: Int) {
        RetrofitHelper.getService.shield_video(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            // A reply with errorMsg set goes to neither ErrorUtil nor a toast. Only an error-free
            // reply reaches shield_video_success with adapterPosition, so a rejected shield leaves
            // the view untouched.
            override fun onNext(data: CallBackData) {
                if (data.errorMsg == null) {
                    view.shield_video_success(adapterPosition)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {


            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun del_video(route: RequestBody, adapterPosition: Int) {
        RetrofitHelper.getService.del_video(route).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<CallBackData> {
            // Same rule as shield_video: only an error-free reply calls del_video_success, and a
            // server error does nothing.
            override fun onNext(data: CallBackData) {
                if (data.errorMsg == null) {
                    view.del_video_success(adapterPosition)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                AppUtil.showToast(R.string.network_wrong)
            }

            override fun onComplete() {


            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * type is not sent with the request; it is passed to set_find_list so the view can tell which
     * load produced the list. This call builds its own RetrofitHelper(false) instead of using the
     * shared getService that the other calls use.
     */
    override fun get_find_list(map: Map<String, String>, refreshLayout: SmartRefreshLayout, type: String) {
        RetrofitHelper(false).service.get_find_list(map).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<FindVideoData> {
            override fun onNext(data: FindVideoData) {
                if (data.errorMsg != null) {
                    // This passes false where every other ErrorUtil call in this class passes
                    // true. The !! on errorMsg cannot fail, because the value was just checked to
                    // be non-null.
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode, data.errorMsg!!, false)
                    // Refresh and load-more are both ended as failed, so whichever one is running
                    // stops its indicator. On success neither is finished here.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    }
                } else {
                    view.set_find_list(data.data, type)
                }
            }

            override fun onError(e: Throwable) {
                // A failed request ends refresh and load-more the same way as a server error, but
                // shows the network toast instead of calling ErrorUtil.
                AppUtil.showToast(R.string.network_wrong)
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }
}
