/*
 * Loads a list from the shared Retrofit service using the given query map, and passes its data to
 * the view together with the caller's type tag. The request runs on the io scheduler and is
 * observed on the main thread through a plain Observer. The view must be a Fragment, because its
 * context is used to show server errors.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.LimitTimeFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.SpikeTimeListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LmitTimeFragmentPresenter(viw: LimitTimeFragmentContact.View) : LimitTimeFragmentContact.Presenter {
    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun unDisposable() {
    }

    override fun detach() {
    }

    val view = viw

    /**
     * type is never sent to the server. It is only passed back to set_apply_list with the result.
     */
    override fun get_apply_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_apply_list(map).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<SpikeTimeListData> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(data: SpikeTimeListData) {

                // A reply with errorMsg goes to ErrorUtil using the fragment's context and never
                // reaches set_apply_list.
                if (data.errorMsg != null) {
                    ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, false)
                } else {
                    view.set_apply_list(data.data, type)
                }
            }

            // When the request fails, the view is not called.
            override fun onError(e: Throwable) {

            }
        })
    }

}
