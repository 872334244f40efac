/*
 * Loads two lists for a user page: released videos and the draft box. Both requests run on the IO
 * scheduler and call back on the main thread. Released-video results go to the view with the
 * caller's type tag, and a failure ends the refresh layout's states as failed. Draft results go
 * straight to set_my_draft_box, and any failure is dropped with no view callback. The presenter
 * holds only the view, and its lifecycle and disposable methods are empty.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.HomePageVideoFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.FindVideoData
import com.j176163009.gkv.mvp.model.entity.MyDraftVideoData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomePageVideoFragmentPresenter(val view: HomePageVideoFragmentContact.View) :
    HomePageVideoFragmentContact.Presenter {
    /**
     * The type argument is passed to the view untouched. The layout is stopped here only on
     * failure; on success the view handles it.
     */
    override fun get_release_list(
        map: Map<String, String>,
        type: String,
        refreshLayout: SmartRefreshLayout
    ) {
        RetrofitHelper.getService.get_release_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FindVideoData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: FindVideoData) {
                    // Both finish calls run with false because this code does not know which
                    // gesture started the request.
                    if (data.errorMsg != null) {
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                    } else {
                        // When errorMsg is null, data.data is force-unwrapped with !!.
                        view.set_release_list(data.data!!, type)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    refreshLayout.finishLoadMore(false)
                    refreshLayout.finishRefresh(false)
                }

            })
    }

    override fun get_my_draft_box(map: Map<String, String>) {
        RetrofitHelper.getService.get_my_draft_box(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<MyDraftVideoData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: MyDraftVideoData) {
                    // Only the success case acts here. A response with an errorMsg is dropped, and
                    // the view is not told about it.
                    if (data.errorMsg == null) {
                        view.set_my_draft_box(data.data)
                    }
                }

                override fun onComplete() {

                }

                // Request failures are also ignored, so a failed draft load produces no view
                // callback at all.
                override fun onError(e: Throwable) {

                }

            })
    }


    override fun start() {}

    override fun detach() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
