/*
 * Loads the daily special list for an activity view. The query map goes through
 * RetrofitHelper.getService on the io scheduler, and the reply is handled on the main thread.
 * Unlike the list presenters, this one takes no refresh layout, so it finishes no refresh itself.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.DailySaleContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.DailySaleData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DailySalePresenter(val view: DailySaleContact.View) : DailySaleContact.Presenter {


    override fun get_daily_special_list(map: Map<String, String>, type: String) {
        RetrofitHelper.getService.get_daily_special_list(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<DailySaleData> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Error replies go to ErrorUtil with the view cast to AppCompatActivity; any
                    // other reply passes its data and the unchanged type to the view.
                    override fun onNext(data: DailySaleData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.set_daily_special_list(data.data, type)
                        }
                    }

                    // Only transport failures show the network_wrong toast; server error replies
                    // take the ErrorUtil path above instead.
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                    override fun onComplete() {

                    }

                })
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }


}
