/*
 * Sends draft-box delete and list requests through the shared Retrofit service, subscribing on an
 * IO thread and observing on the Android main thread, then routes each reply either to ErrorUtil
 * or to the view. Both methods treat a non-null errorMsg in the response body as a failure even
 * though the call itself completed, so view callbacks run only for bodies without errorMsg. The
 * view must be an AppCompatActivity, because both request paths cast it to one.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.TheDraftContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.MyDraftVideoData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class TheDraftPresenter constructor(view: TheDraftContact.View) : TheDraftContact.Presenter {

    /**
     * Kept as the contract type, and each path casts it to AppCompatActivity where an activity is
     * needed, so any other implementation throws ClassCastException at that cast.
     */
    val view = view

    override fun del_my_draft_box(route: RequestBody) {
        RetrofitHelper.getService.del_my_draft_box(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        val activity = view as AppCompatActivity
                        if (data.errorMsg != null) {
                            // errorCode is asserted non-null with !!, so a body with errorMsg but
                            // no errorCode throws here; the last argument is true here, while the
                            // list lookups in the other presenters pass false.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                        } else {
                            // Nothing from the response body is passed on; the view only learns
                            // that the delete went through.
                            view.del_my_draft_box_success()
                        }

                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                       val activity = view as AppCompatActivity
                       // Shows the same network-error string whatever the throwable or the
                       // isNetWorkError flag says.
                       AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * type is not sent to the server; it is handed back unchanged to set_my_draft_box alongside
     * the returned data.
     */
    override fun get_my_draft_box(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_my_draft_box(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<MyDraftVideoData> {
                    override fun onNext(data: MyDraftVideoData) {
                        // A plain Observer is used here instead of BaseObserver, so a body with
                        // errorMsg set is dropped without showing anything.
                        if (data.errorMsg == null){
                            val activity = view as AppCompatActivity
                            view.set_my_draft_box(data.data,type)
                        }

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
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
