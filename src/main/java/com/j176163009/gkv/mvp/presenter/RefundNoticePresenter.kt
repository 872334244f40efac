/*
 * Loads the inside-letter list for the refund notice screen and marks all inside letters read.
 * Both requests post a RequestBody on an IO thread and report on the main thread. The view is cast
 * to AppCompatActivity wherever a server error is shown. A failed list load calls
 * setMessageListError with the request's type and finishes the SmartRefreshLayout as failed. A
 * stream error also disables both gestures. On success the layout is not finished here, and the
 * list goes to setMessageList with the same type.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.RefundNoticeContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MessageData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class RefundNoticePresenter(val view: RefundNoticeContact.View) :
    RefundNoticeContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun get_inside_letter_list(
        route: RequestBody,
        type: String,
        refreshLayout: SmartRefreshLayout
    ) {
        RetrofitHelper.getService.get_inside_letter_list(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MessageData> {
                // The view hears about the failure first, and then the layout is updated.
                override fun onError(e: Throwable) {
                    view.setMessageListError(type)
                    // After a stream error both pull-to-refresh and load-more stay disabled until
                    // something re-enables them. A user cannot retry by swiping meanwhile.
                    refreshLayout.setEnableLoadMore(false)
                    refreshLayout.setEnableRefresh(false)
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                // Unlike onError, a server error here only finishes a running refresh or
                // load-more; gestures stay enabled.
                override fun onNext(data: MessageData) {
                    if (data.errorMsg != null) {
                        // errorCode is assumed non-null alongside errorMsg, because !! throws
                        // otherwise.
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                        // setMessageListError receives the same type the caller passed in, so the
                        // failure is tagged the same way as a successful setMessageList would be.
                        view.setMessageListError(type)
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    } else {
                        view.setMessageList(data.data, type)
                    }
                }

            })
    }

    override fun read_all_inside_letter(route: RequestBody) {
        // Only a reply without errorMsg calls read_all_inside_success. No refresh layout is
        // involved in this request.
        RetrofitHelper.getService.read_all_inside_letter(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: CallBackData) {
                    // A server error is shown through ErrorUtil with false as the last argument,
                    // and the view gets no further call.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.read_all_inside_success()
                    }
                }

            })
    }

    override fun unDisposable() {

    }

    override fun detach() {

    }


}
