/*
 * Fetches a special-performance list on an IO thread and passes it to the view on the main thread,
 * together with the caller's type string. The type is not sent in the request. It is only handed
 * back to set_special_list with the data. Server errors and stream errors reach no view method.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.RecommendDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecommendDetailPresenter(val view: RecommendDetailContact.View) :
    RecommendDetailContact.Presenter {
    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun get_special_list(map: MutableMap<String, String>, type: String) {

        RetrofitHelper.getService.get_special_list(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SpecialPerformanceData> {
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: SpecialPerformanceData) {
                    // Only a reply without errorMsg reaches the view, so an error reply gives the
                    // caller no callback.
                    if (data.errorMsg == null) {
                        view.set_special_list(data.data, type)
                    }
                }

            })
    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
