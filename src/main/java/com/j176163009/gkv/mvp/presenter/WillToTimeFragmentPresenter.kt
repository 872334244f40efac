/*
 * Backs a fragment view with three requests: setting a reminder, cancelling one, and loading the
 * apply list. Each takes the same path: it calls the Retrofit service on the IO scheduler and
 * observes on the main thread. It then registers its Disposable in one shared CompositeDisposable
 * and either routes errorMsg to ErrorUtil or calls the matching view method. The position and type
 * arguments are never sent to the server; each observer captures them and hands them back to the
 * view with the result.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.WillToTimeFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.SpikeTimeListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class WillToTimeFragmentPresenter(val view: WillToTimeFragmentContact.View) : WillToTimeFragmentContact.Presenter {
    /**
     * Shared by all three requests, so one clear() in detach cancels whichever of them are still
     * in flight.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun unDisposable() {
        compositeDisposable.clear()
    }

    override fun detach() {
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        compositeDisposable.add(subscription)
    }

    override fun start() {
    }

    /**
     * Only route goes to the server; position is captured by the observer, so tapping the item at
     * position 3 ends in remind_me_success(3) once the call succeeds.
     */
    override fun remind_me(route: RequestBody, position: Int) {
        RetrofitHelper.getService
            .remind_me(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                    // Adding the Disposable to the shared container ties this request's lifetime
                    // to detach.
                    addDisposable(d)
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        // The reminder calls pass true as ErrorUtil's last argument, while the
                        // list request passes false; when errorMsg is non-null, errorCode must be
                        // non-null too, since both are read with !!.
                        ErrorUtil.setErrorMsg((view as Fragment).context!!,data.errorCode!!,data.errorMsg!!,true)
                    } else {
                        view.remind_me_success(position)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * Follows the same path as remind_me, but hits the cancel_remind endpoint and reports success
     * through cancel_remind_me_success with the same echoed position.
     */
    override fun cancel_remind(route: RequestBody, position: Int) {
        RetrofitHelper.getService
            .cancel_remind(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context!!,data.errorCode!!,data.errorMsg!!,true)
                    } else {
                        view.cancel_remind_me_success(position)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

            })
    }

    /**
     * type is not part of the request; it is returned together with the list, so the view can
     * match each response to the call that asked for it.
     */
    override fun get_apply_list(map: Map<String, String>,type:String) {
        RetrofitHelper.getService
            .get_apply_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SpikeTimeListData> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(data: SpikeTimeListData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as Fragment).context!!,data.errorCode!!,data.errorMsg!!,false)
                    } else {
                        // Reached only when errorMsg is null, so the view receives data.data along
                        // with the caller's type unchanged.
                        view.set_apply_list(data.data,type)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }

            })
    }

}
