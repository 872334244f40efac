/*
 * Drives a fragment's collection screen: it loads the user's collection list and cancels a
 * collection through Retrofit. Work runs on the IO scheduler and results arrive on the main
 * thread. Both list loaders put their Disposable into compositeDisposable, so detach cancels them;
 * cancel_collection's subscription is not added to it. Replies with errorMsg set go to ErrorUtil
 * with the Fragment's context. Empty lists and transport failures reach setListFail as "empty" and
 * "error", and non-empty lists go to set_collection_list with the caller's type.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.BabyContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.CollectListData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class BabyPresenter constructor(view: BabyContact.View): BabyContact.Presenter  {

    val view: BabyContact.View = view

    /**
     * clear() disposes the held subscriptions but leaves the container usable, so the presenter
     * can load again after detach.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Posts to the same user_collection_list endpoint as the method further down and handles the
     * reply the same way. type is only echoed back to the view.
     */
    override fun user_dialog_collection_list(route: RequestBody, type: String) {
        RetrofitHelper.getService.user_collection_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CollectListData> {
                    override fun onNext(data: CollectListData) {
                        if(data.errorMsg != null){
                            // The view must be a Fragment; the request is disposed at detach, so
                            // no reply reaches it once it is gone.
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, false)
                        }else{
                            // An error-free reply with zero items is reported as
                            // setListFail("empty"), so set_collection_list only ever receives at
                            // least one item.
                            if(data.data.isNotEmpty()){
                                view.set_collection_list(data.data, type)
                            }else{
                                view.setListFail("empty")
                            }
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                        // Registering here lets detach cancel a load that is still in flight.
                        addDisposable(d)
                    }
                    override fun onError(e: Throwable) {
                        // Network and parsing failures end here as "error", which the view can
                        // tell apart from the "empty" case.
                        view.setListFail("error")
                    }
                })
    }


    override fun start() {

    }

    /**
     * Disposes every subscription passed to addDisposable; after this, those requests deliver
     * nothing to the view.
     */
    override fun detach() {
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }

    override fun unDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Passes true as the last ErrorUtil argument where the list loaders pass false. Transport
     * failures fall into the empty onError and reach no one.
     */
    override fun cancel_collection(route: RequestBody) {
        RetrofitHelper.getService.cancel_collection(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onNext(data: CallBackData) {
                        if(data.errorMsg != null){
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, true)
                        }else{
                            view.setCancelCollectSuccess()
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {}
                    override fun onError(e: Throwable) {
                    }
                })
    }


    /**
     * Behaves exactly like user_dialog_collection_list and hits the same endpoint. The two differ
     * only in which contract method the view calls.
     */
    override fun user_collection_list(route: RequestBody, type: String) {
        RetrofitHelper.getService.user_collection_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CollectListData> {
                    override fun onNext(data: CollectListData) {
                        if(data.errorMsg != null){
                            ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!, false)
                        }else{
                            if(data.data.isNotEmpty()){
                                view.set_collection_list(data.data, type)
                            }else{
                                view.setListFail("empty")
                            }
                        }
                    }

                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                        // Added so that detach can cancel this load too.
                        addDisposable(d)
                    }
                    override fun onError(e: Throwable) {
                        // Same failure reporting as the dialog loader, so the view handles both
                        // alike.
                        view.setListFail("error")
                    }
                })
    }

}
