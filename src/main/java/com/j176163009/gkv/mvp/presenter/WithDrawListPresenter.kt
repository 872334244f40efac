/*
 * Loads a withdrawal list for an activity view through a raw Observer, running the request on the
 * IO scheduler and the callbacks on the main thread. The type argument is not sent to the server;
 * it is handed back to the view with the data so the view knows which list the response belongs
 * to. A body carrying errorMsg goes to ErrorUtil, with the view cast to AppCompatActivity.
 * Otherwise the list goes to set_withdrawal_list, and a stream error shows a network-error toast.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.WithDrawListContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.WithDRawListData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WithDrawListPresenter(val view: WithDrawListContact.View) : WithDrawListContact.Presenter {
    override fun unDisposable() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {
    }

    override fun get_withdrawal_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService
            .get_withdrawal_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WithDRawListData> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: WithDRawListData) {
                    // When errorMsg is non-null, errorCode must be non-null too, because both are
                    // read with !!.
                    if (data.errorMsg != null) {

                        ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!,data.errorMsg!!,false)
                    } else {
                        view.set_withdrawal_list(data.data,type)
                    }
                }

                override fun onError(e: Throwable) {

                    // Shown for any error the stream reports, whatever its cause, with no detail
                    // from the Throwable.
                    AppUtil.showToast(R.string.network_wrong)

                }

                override fun onComplete() {

                }

            })
    }

}
