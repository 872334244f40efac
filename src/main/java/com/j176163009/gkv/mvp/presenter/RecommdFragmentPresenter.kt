/*
 * Loads a special-performance list for the recommend screen and ends the caller's
 * SmartRefreshLayout on failure. The request runs on an IO thread and reports on the main thread
 * through an anonymous Observer. A reply with errorMsg, or any stream error, finishes both refresh
 * and load-more as failed. A good reply passes its data to set_special_list, and the layout is not
 * finished in this class.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.RecommdFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecommdFragmentPresenter(val view: RecommdFragmentContact.View) :
    RecommdFragmentContact.Presenter {
    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun get_special_list(map: MutableMap<String, String>, refreshLayout: SmartRefreshLayout) {
        RetrofitHelper.getService.get_special_list(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SpecialPerformanceData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: SpecialPerformanceData) {
                    if (data.errorMsg != null) {
                        // Both calls are made because this method is not told whether a refresh or
                        // a load-more started the request.
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    } else {
                        view.set_special_list(data.data)
                    }
                }

                // Any Throwable from the request stream is handled like a server error: both
                // gestures end as failed, and no message is shown.
                override fun onError(e: Throwable) {
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }

            })
    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
