/*
 * Presenter that loads one page of earnings records into a list view. The type string is passed
 * back unchanged with every result, so the view can tell which list the data belongs to. Server
 * errors and transport errors both end in set_list_error.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.ReturnDetailFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ReturnDetailData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReturnDetailFragmentPresenter(view: ReturnDetailFragmentContact.View) : ReturnDetailFragmentContact.Presenter {
    val view: ReturnDetailFragmentContact.View = view

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

    /**
     * type is not sent with the request; it is only echoed to the view callbacks.
     */
    override fun get_earnings_record_list(map: MutableMap<String, String>, type: String) {
        RetrofitHelper.getService.get_earnings_record_list(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ReturnDetailData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: ReturnDetailData) {
                        if (data.errorMsg != null) {
                            // A non-null errorMsg is handled exactly like a failed request, with
                            // the fixed text "error".
                            view.set_list_error("error", type)
                        } else {
                            view.set_earnings_record_list(data.data, type)
                        }
                    }

                    override fun onError(e: Throwable) {
                        view.set_list_error("error", type)
                    }
                })
    }


}
