/*
 * Fetches a follow list for the focus fragment, with the request on the IO scheduler and the reply
 * handled on the main thread. On success it passes data.data together with the caller's type to
 * setFans. A reply with errorMsg set and any transport error are both dropped silently, so the
 * view receives nothing and keeps what it already shows.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.FocusFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.FocusData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FocusFragmentPresenter(val view: FocusFragmentContact.View) : FocusFragmentContact.Presenter {
    override fun get_my_follow_list(map: Map<String, String>, type: String) {
        //粉丝
        RetrofitHelper.getService.get_my_follow_list(map).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<FocusData> {
            override fun onNext(data: FocusData) {
                if (data.errorMsg == null) {
                    view.setFans(data.data, type)
                }

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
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
