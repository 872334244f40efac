/*
 * Sends the notice screen's inside-letter requests. Each method posts a RequestBody through
 * RetrofitHelper.getService, runs the call on the RxJava io scheduler and handles the reply on the
 * Android main thread, so every call to the view or the refresh layout below runs on the UI
 * thread. A reply with a non-null errorMsg counts as a server-side failure and goes to ErrorUtil
 * with the view cast to AppCompatActivity, so the view must be an AppCompatActivity. The presenter
 * keeps no state between calls, and the list request's type string is only passed back to the view
 * unchanged.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.mvp.contact.DXTChangeNoticeContact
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

class DXTChangeNoticePresenter(val view: DXTChangeNoticeContact.View) :DXTChangeNoticeContact.Presenter {

    /**
     * read_all_inside_success is called only when the reply's errorMsg is null.
     */
    override fun read_all_inside_letter(route: RequestBody) {
        RetrofitHelper.getService.read_all_inside_letter(route).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            // The !! operators require errorCode and errorMsg to both be non-null
                            // here, so a reply that carries a message but no code throws a
                            // NullPointerException.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.read_all_inside_success()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }

    override fun get_inside_letter_list(route: RequestBody,type: String,refreshLayout: SmartRefreshLayout){
        RetrofitHelper.getService.get_inside_letter_list(route).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MessageData>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: MessageData) {
                        // On an error reply the view is told first through
                        // setMessageListError(type), and then refresh and load-more are both
                        // finished as failed. A successful reply calls setMessageList and makes no
                        // finish call on refreshLayout.
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                            view.setMessageListError(type)
                            refreshLayout.finishRefresh(false)
                            refreshLayout.finishLoadMore(false)
                        } else {
                            view.setMessageList(data.data,type)

                        }
                    }

                    // A transport failure, unlike the error-reply path, also turns off refresh and
                    // load-more on the layout, so the user cannot pull again until something turns
                    // them back on.
                    override fun onError(e: Throwable) {
                        view.setMessageListError(type)
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.setEnableRefresh(false)
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    }
                })
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }


}
