/*
 * Loads the collected-store list for a fragment and reports it to the view. Request subscriptions
 * are kept in a CompositeDisposable so that they can be cancelled. Both list methods call
 * collect_store_list on the IO scheduler and handle the reply on the main thread. Error replies go
 * to ErrorUtil with the fragment's context, and transport failures call setListFail("error").
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.StoreFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.StoreListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class StoreFragmentPresenter(val view: StoreFragmentContact.View) : StoreFragmentContact.Presenter {
    /**
     * Holds the subscriptions added through addDisposable. clear() disposes them but leaves the
     * container usable, so new requests can still be registered after unDisposable or detach.
     */
    private val disposables = CompositeDisposable()

    override fun start() {

    }

    override fun storeLists(route: RequestBody,type:String) {
        RetrofitHelper.getService.collect_store_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<StoreListData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription here means that unDisposable or detach
                        // cancels this request, and no view callback follows.
                        addDisposable(d)
                    }

                    override fun onNext(data: StoreListData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, false)
                        }else{
                            // type is not sent with the request; it is passed back unchanged with
                            // the data. An empty list is delivered here as is.
                            view.set_collection_list(data.data, type)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        view.setListFail("error")
                    }
                })
    }

    override fun dialog_store_list(route: RequestBody, type: String) {
        RetrofitHelper.getService.collect_store_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<StoreListData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: StoreListData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, false)
                        }else{
                            // Here an empty result is reported as setListFail("empty"), which is
                            // kept apart from setListFail("error") for a failed request. For
                            // example, a reply with a zero-size data list and a null errorMsg
                            // gives "empty".
                            if (data.data.isNotEmpty())
                            view.set_collection_list(data.data, type)
                            else
                                view.setListFail("empty")
                        }
                    }

                    override fun onError(e: Throwable) {
                        view.setListFail("error")
                    }
                })
    }

    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    override fun unDisposable() {
        disposables.clear()
    }

    override fun detach() {
        disposables.clear()
    }

}
