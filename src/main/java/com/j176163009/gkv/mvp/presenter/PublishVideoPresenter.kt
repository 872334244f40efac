/*
 * Backs the video publishing screen: loading a draft's details, listing topics, uploading a
 * picture and submitting the video. Every call subscribes on the io scheduler and observes on the
 * main thread with a plain Observer, so onSubscribe and onComplete do nothing. A response counts
 * as successful when errorMsg is null. get_detail and get_topic_list then pass data to the view
 * and otherwise stay silent. The upload and add_video report errors through ErrorUtil and toasts.
 * The view is cast to AppCompatActivity, so it must be an activity.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.PublishVideoContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.DraftDetailData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.TopData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PublishVideoPresenter(val view: PublishVideoContact.View) : PublishVideoContact.Presenter {
    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detach() {

    }

    /**
     * If the response has errorMsg set, or the request fails, the view is left untouched.
     */
    override fun get_detail(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_detail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DraftDetailData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: DraftDetailData) {
                        if (data.errorMsg == null) {
                            (view as AppCompatActivity).apply {
                                view.set_detail(data.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * search and topic do not affect the request. They are passed unchanged to set_topic_list
     * along with the returned list.
     */
    override fun get_topic_list(map: MutableMap<String, String>, search: Boolean, topic: String) {
        RetrofitHelper.getService.get_topic_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<TopData>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: TopData) {
                        // Only an error-free response reaches the view. Server errors and failures
                        // in onError are dropped without any message.
                        if (data.errorMsg == null) {
                            (view as AppCompatActivity).apply {
                                view.set_topic_list(data.data,search,topic);
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Same flow as the personal-info upload. A server error goes to ErrorUtil, where !! requires
     * errorCode to be present, and success passes data to setUpLoadPic.
     */
    override fun upLoadIdCard(rolePhoto: MultipartBody.Part, module: String) {
        RetrofitHelper.getService.upload_pic(rolePhoto, module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view.setUpLoadPic(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * Submits the finished video, and on success tells the view through add_video_success.
     */
    override fun add_video(route: RequestBody) {
        RetrofitHelper.getService.add_video(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                            // The server's message is also shown as a toast, after the ErrorUtil
                            // call above.
                            AppUtil.showToast(data.errorMsg)
                        } else {
                            view.add_video_success()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The stack trace is printed before the generic network toast, so the
                        // cause appears in the log.
                        e.printStackTrace()
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }
}
