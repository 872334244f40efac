/*
 * Sends the two "at me" requests through RetrofitHelper: one marks every inside letter as read and
 * one fetches the list. Both run on the IO scheduler and deliver replies on the Android main
 * thread. A reply with errorMsg set counts as a failure. The read request passes it to ErrorUtil
 * with the view cast to AppCompatActivity, while the list request drops it silently. Otherwise the
 * view gets its success callback, or the list together with the caller's type. The lifecycle and
 * disposable methods have empty bodies.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.mvp.contact.AtMeContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AtMeData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class AtMePresenter constructor(view: AtMeContact.View):  AtMeContact.Presenter {

    val view: AtMeContact.View = view

    /**
     * Posts route as given. On success, read_all_inside_success runs once on the main thread.
     * Transport failures end in the empty onError, so the view gets no callback then.
     */
    override fun read_all_inside_letter(route: RequestBody) {
        RetrofitHelper.getService.read_all_inside_letter(route)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(object : Observer<CallBackData> {
                      override fun onNext(data:CallBackData) {
                          if(data.errorMsg != null){
                              // The view must be an AppCompatActivity, or this cast throws
                              // ClassCastException. errorCode is force-unwrapped along with the
                              // already-checked errorMsg.
                              ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                          }else
                              view.read_all_inside_success()
                      }

                      override fun onComplete() {
                      }
                      override fun onSubscribe(d: Disposable) {}
                      override fun onError(e: Throwable) {
                      }
                  })
    }

    /**
     * type is never sent to the server; it is only handed back with the list to set_aite_my_list.
     */
    override fun get_aite_my_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_aite_my_list(map)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(object : Observer<AtMeData> {
                      override fun onNext(data:AtMeData) {
                          // A reply carrying errorMsg gives no callback at all, unlike
                          // read_all_inside_letter, which reports it through ErrorUtil.
                          if(data.errorMsg == null){
                              val activity = view as AppCompatActivity
                              view.set_aite_my_list(data.data, type)
                          }
                      }

                      override fun onComplete() {
                      }
                      override fun onSubscribe(d: Disposable) {}
                      override fun onError(e: Throwable) {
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
