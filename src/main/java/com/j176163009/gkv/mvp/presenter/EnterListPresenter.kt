/*
 * Sends three requests through RetrofitHelper's service and hands the results back to the
 * EnterListContact.View: loading a list, and voting on or withdrawing a vote for an entry. Each
 * request runs on the io scheduler and is observed on the Android main thread, so every view call
 * and widget change here happens on the UI thread. A response counts as a success only when its
 * errorMsg is null; the payload then goes to the view together with the caller's arguments,
 * returned unchanged. Otherwise the refresh layout is stopped, or the error goes to ErrorUtil.
 * Both vote methods re-enable the passed ImageView after a response and after a network failure.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.EnterListContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.EnterListData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class EnterListPresenter(val view: EnterListContact.View): EnterListContact.Presenter {
    /**
     * Loads the list for the given type; the refresh layout is stopped here as failed on a network
     * error or a server error message.
     */
    override fun enterLists(route: RequestBody, type:String, refreshLayout: SmartRefreshLayout) {
        RetrofitHelper.getService.get_waiting_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<EnterListData> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: EnterListData) {
                        // A null errorMsg marks success; a response with an errorMsg finishes the
                        // refresh layout as failed.
                        if (data.errorMsg == null){
                            // type is not sent in the request; it is only passed through to
                            // setEnterList alongside the returned list.
                            view.setEnterList(data.data,type)
                        }else{
                            refreshLayout.finishLoadMore(false)
                            refreshLayout.finishRefresh(false)
                        }
                    }

                    // Both load-more and refresh are stopped as failed, so the layout leaves its
                    // loading state whichever gesture started the request.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * position, type, enteringId, headImg and companyName are not sent with the request; they are
     * only returned to setVoteApplySuccess together with the server's data. The ImageView is
     * re-enabled here but never disabled, so a caller that disables it before calling gets it back
     * once the request ends.
     */
    override fun vote_entering_apply(route: RequestBody, position: Int, imageView: ImageView, type: String,
                                     enteringId:String, headImg:String, companyName:String) {
        RetrofitHelper.getService.vote_entering_apply(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<CallBackData>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        // Re-enabled before the errorMsg check, so the button becomes usable again
                        // after a success and after a server error alike.
                        imageView.isEnabled = true
                        if (data.errorMsg == null){
                            view.setVoteApplySuccess(position,data.data,type,imageView, enteringId, headImg, companyName)
                        }else{
                            // Casting the view to Fragment needs the view to be a Fragment; the
                            // message is skipped once it has no context; errorCode and errorMsg
                            // must both be non-null here or this throws.
                            ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode!!,data.errorMsg!!,true)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        imageView.isEnabled = true
                        // A network failure shows the fixed network_wrong string resource, not any
                        // text taken from the exception.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * Uses the same flow as vote_entering_apply but calls the pull_vote_entering_apply endpoint. A
     * success goes to the same setVoteApplySuccess callback with the same argument list.
     */
    override fun pull_vote_entering_apply(route: RequestBody, position: Int, imageView: ImageView, type: String, enteringId: String, headImg: String, companyName: String) {
        RetrofitHelper.getService.pull_vote_entering_apply(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<CallBackData>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: CallBackData) {
                        imageView.isEnabled = true
                        if (data.errorMsg == null){
                            view.setVoteApplySuccess(position,data.data,type,imageView, enteringId, headImg, companyName)
                        }else{
                            // The same rules hold as in the vote_entering_apply error branch: the
                            // view must be a Fragment, and errorCode and errorMsg must be
                            // non-null.
                            ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode!!,data.errorMsg!!,true)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        imageView.isEnabled = true
                        AppUtil.showToast(R.string.network_wrong)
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
