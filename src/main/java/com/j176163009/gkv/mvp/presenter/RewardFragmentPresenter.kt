/*
 * Presenter that fetches reward lists for a view using a SmartRefreshLayout. Results go to
 * setRewardLists tagged with the caller's type. The refresh layout is touched only on failure, so
 * on success the view must end the refresh or load-more itself.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.RewardFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.RewardData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RewardFragmentPresenter(view: RewardFragmentContact.View) : RewardFragmentContact.Presenter {

    val view = view

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

    /**
     * refreshLayout is captured per call, so each request closes the spinner of the layout that
     * started it.
     */
    override fun rewardLists(map: MutableMap<String, String>, type: String, refreshLayout: SmartRefreshLayout) {
        RetrofitHelper.getService.rewardLists(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<RewardData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: RewardData) {
                        if (data.errorMsg != null) {
                            // Both finish calls are made with false because the presenter does not
                            // know whether a pull-to-refresh or a load-more started the request;
                            // ending an action that is not running is harmless for the layout.
                            refreshLayout.finishLoadMore(false)
                            refreshLayout.finishRefresh(false)
                        } else {
                            view.setRewardLists(data.data, type)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Transport errors end the spinners the same way a server errorMsg does,
                        // and the view gets no data callback.
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                    }
                })
    }
}
