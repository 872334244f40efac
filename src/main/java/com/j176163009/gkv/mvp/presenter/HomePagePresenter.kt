/*
 * Sends follow and unfollow requests and loads a home page through the shared Retrofit service;
 * each request is subscribed on the IO scheduler and observed on the main thread. Every response
 * is handled the same way: a non-null errorMsg goes to ErrorUtil.setErrorMsg with the view cast to
 * AppCompatActivity, so the view implementation has to be an activity. Otherwise the matching view
 * callback runs. A network or parse failure shows the network_wrong string as a toast. The
 * presenter keeps only the view reference, and its lifecycle and disposable methods have empty
 * bodies.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.HomePageContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.HomePageData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class HomePagePresenter(val view: HomePageContact.View) : HomePageContact.Presenter {

    /**
     * The route body is sent to the service as it is. Success is reported only through
     * add_follow_success, which carries no payload.
     */
    override fun add_follow(route: RequestBody) {
        RetrofitHelper.getService.add_follow(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        // Follow errors pass true as the last argument and also show errorMsg as a
                        // toast. get_home_page instead passes false and shows no toast.
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                        AppUtil.showToast(data.errorMsg)
                    } else {
                        view.add_follow_success()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    // Prints the stack trace first, then shows a fixed string resource instead of
                    // the exception text.
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

            })
    }

    /**
     * This mirrors add_follow step for step, but against the cancel_follow endpoint, and reports
     * through cancel_follow_success.
     */
    override fun cancel_follow(route: RequestBody) {
        RetrofitHelper.getService.cancel_follow(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode, data.errorMsg, true)
                        AppUtil.showToast(data.errorMsg)
                    } else {
                        view.cancel_follow_success()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

            })
    }

    /**
     * The map goes to the service unchanged, and the result reaches the view only through
     * set_home_page.
     */
    override fun get_home_page(map: Map<String, String>) {
        RetrofitHelper.getService.get_home_page(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<HomePageData> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: HomePageData) {
                    if (data.errorMsg != null) {
                        // Unlike the follow handlers, this path unwraps errorCode and errorMsg
                        // with !! before passing them on.
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                    } else {
                        // data.data is passed without !!, so the view receives it with whatever
                        // nullability the entity declares.
                        view.set_home_page(data.data)
                    }
                }

                override fun onComplete() {

                }

                // Unlike the follow handlers, no stack trace is printed here; only the toast is
                // shown.
                override fun onError(e: Throwable) {
                    AppUtil.showToast(R.string.network_wrong)
                }

            })
    }

    override fun start() {}

    override fun detach() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
