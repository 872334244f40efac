/*
 * Loads the child regions of a parent region for an address picker and hands them to the view with
 * the caller's position. The request runs on the io scheduler, and the reply is handled on the
 * main thread by a BaseObserver built from the fragment's context. The lifecycle methods are
 * empty, so this presenter keeps no subscriptions and detach cancels nothing.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.ChooseAddressContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AddressChoodeData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ChooseAddressPresenter(val view: ChooseAddressContact.View) :
    ChooseAddressContact.Presenter {
    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {
    }

    override fun detach() {
    }

    override fun start() {
    }

    /**
     * The position is not sent to the server. It is passed back to setAddress so the view can tell
     * which request the result answers.
     */
    override fun get_region_by_parent_id(map: Map<String, String>, position: Int) {
        RetrofitHelper.getService.get_region_by_parent_id(map).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : BaseObserver<AddressChoodeData>((view as Fragment).context!!) {
                // No handling here; on failure setAddress is not called.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                }

                override fun onSuccees(data: AddressChoodeData) {
                    if (data.errorMsg != null) {
                        // The context is read again when the response arrives; if the fragment has
                        // detached by then, the message is not shown.
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            data.errorCode!!,
                            data.errorMsg!!,
                            true
                        )
                    } else {
                        view.setAddress(data.data, position)
                    }
                }

            })
    }

}
