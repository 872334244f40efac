/*
 * Fetches entering-config info for a fragment view. The request runs on the IO scheduler and its
 * result is delivered on the Android main thread. The subscription is kept in a
 * CompositeDisposable so that detach can clear it. A response whose errorMsg is set goes to
 * ErrorUtil with the fragment's context; otherwise its data payload goes to the view. The view
 * must be a Fragment, because the error path casts it to one.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.WillMoveFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.EnterConfigData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WillMoveFragmentPresenter(val view: WillMoveFragmentContact.View) : WillMoveFragmentContact.Presenter {
    /**
     * Holds the subscriptions this presenter starts; clear() disposes them but leaves the
     * container usable for later requests, which dispose() would not.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun unDisposable() {
        compositeDisposable.clear()
    }

    override fun detach() {
        // Leaving the view runs unDisposable, so a request still pending is cancelled before its
        // callbacks can reach the view.
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }
    override fun start() {
    }

    override fun getEnteringConfigInfo(map: Map<String, String>) {
        RetrofitHelper.getService
            .get_entering_config_info(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<EnterConfigData> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the Disposable as soon as the subscription starts lets detach
                    // cancel the request even before any response arrives.
                    addDisposable(d)
                }

                override fun onNext(data: EnterConfigData) {
                    // The server reports failure inside a normal response body; when errorMsg is
                    // non-null, errorCode must be non-null too, since both are read with !!.
                    if (data.errorMsg != null) {
                        // The request is disposed in detach, so the fragment still has its
                        // context when the response arrives.
                        ErrorUtil.setErrorMsg((view as Fragment).context!!,data.errorCode!!,data.errorMsg!!,false)
                    } else {
                        // Reached only when errorMsg is null, and data.data is passed to the view
                        // as it is.
                        view.setEnterConfigData(data.data)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

            })
    }

}
