/*
 * Loads withdrawal details for an activity view through BaseActivityObserver, which supplies
 * onSuccees and onFailure in place of a raw Observer's callbacks. The request runs on the IO
 * scheduler and its result is handled on the main thread. A body that carries errorMsg goes to
 * ErrorUtil; otherwise its data goes to the view, and a failure shows a network-error toast. The
 * view must be an AppCompatActivity, since it is cast to one both for the observer and for
 * ErrorUtil.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.WithDRawDxtProcessContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.WithDrawDetailData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WithDrawDxtProcessPresenter(val view: WithDRawDxtProcessContact.View) : WithDRawDxtProcessContact.Presenter {
    override fun unDisposable() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {
    }

    override fun get_withdrawal_details(map: Map<String, String>) {
        RetrofitHelper.getService
            .get_withdrawal_details(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseActivityObserver<WithDrawDetailData>(view as AppCompatActivity, false) {
                // Receives the parsed body; when errorMsg is non-null, errorCode must be non-null
                // too, since it is read with !!.
                override fun onSuccees(data: WithDrawDetailData) {
                    if (data.errorMsg != null) {

                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    } else {
                        view.set_withdrawal_details(data.data)
                    }
                }

                // Shows the same toast for every failure, whatever isNetWorkError says.
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                    AppUtil.showToast(R.string.network_wrong)

                }

            })
    }

}
