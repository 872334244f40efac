/*
 * Fetches a list of liked videos through the shared Retrofit service on the IO scheduler and hands
 * it to the view on the main thread, together with the caller's type tag. If the server returns an
 * error message, or the request fails, it ends the supplied refresh layout's refresh and load-more
 * states as failed. On success it leaves the layout to the view. The presenter keeps only the
 * view, and its lifecycle and disposable methods have empty bodies.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.HomeLikeVideoFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.FindVideoData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeLikeVideoFragmentPresenter(val view: HomeLikeVideoFragmentContact.View) :
    HomeLikeVideoFragmentContact.Presenter {

    /**
     * This method never reads type; it passes it to the view unchanged. The refreshLayout is
     * touched only when the request fails.
     */
    override fun get_his_video_like_list(
        map: Map<String, String>,
        type: String,
        refreshLayout: SmartRefreshLayout
    ) {
        RetrofitHelper.getService.get_his_video_like_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FindVideoData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: FindVideoData) {
                    // A non-null errorMsg counts as failure even though a response arrived. Both
                    // finish calls run because this code cannot tell whether a refresh or a
                    // load-more started the request.
                    if (data.errorMsg != null) {
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                    } else {
                        // When errorMsg is null, data.data is force-unwrapped with !!.
                        view.set_his_video_like_list(data.data!!, type)
                    }
                }

                override fun onComplete() {

                }

                // Transport and parsing failures land here instead of onNext, and they get the
                // same layout handling as a server error.
                override fun onError(e: Throwable) {
                    refreshLayout.finishLoadMore(false)
                    refreshLayout.finishRefresh(false)
                }

            })
    }

    override fun start() {}

    override fun detach() {}

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
