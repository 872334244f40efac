/*
 * Loads a page of the video find list and reports it to the view together with the caller's type
 * string. It builds a new RetrofitHelper with false instead of using the shared getService. On a
 * server error or a failed request, it ends both the refresh and the load-more of the given
 * SmartRefreshLayout as unsuccessful. On success it leaves the layout alone and only calls
 * set_find_list.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.SearchVideoFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.FindVideoData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchVideoFragmentPresenter(val view: SearchVideoFragmentContact.View):SearchVideoFragmentContact.Presenter{

    override fun detach() {

    }

    override fun unDisposable() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun get_find_list(map: MutableMap<String, String>, refreshLayout: SmartRefreshLayout, type: String) {
        RetrofitHelper(false).service.get_find_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<FindVideoData> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: FindVideoData) {
                    if (data.errorMsg != null) {
                        // This path needs the view to be an AppCompatActivity for the cast.
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode,
                            data.errorMsg!!,
                            false
                        )
                        if (refreshLayout != null) {
                            // Both are ended because this one request may have been started by
                            // either a pull-to-refresh or a load-more. Passing false marks the
                            // attempt as failed.
                            refreshLayout.finishRefresh(false)
                            refreshLayout.finishLoadMore(false)
                        }
                    } else {
                        view.set_find_list(data.data, type)
                    }
                }

                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    }
                }

                override fun onComplete() {

                }
            })
    }
}
