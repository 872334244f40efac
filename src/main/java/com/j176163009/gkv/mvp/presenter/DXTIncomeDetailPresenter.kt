package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.DXTIncomeDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.DXTIncomeData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DXTIncomeDetailPresenter(val view: DXTIncomeDetailContact.View) : DXTIncomeDetailContact.Presenter {


    override fun get_dxt_type(map: Map<String, String>) {
        // BaseActivityObserver takes the activity, so this view must be an AppCompatActivity or
        // the cast throws before the request is subscribed.
        RetrofitHelper.getService.get_dxt_type(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseActivityObserver<DXTIncomeData>(view as AppCompatActivity) {
                    // The server can still report a failure inside a successful response, so
                    // errorMsg is checked here as well.
                    override fun onSuccees(data: DXTIncomeData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_dxt_type(data.data)
                        }
                    }

                    // Failures are left to whatever BaseActivityObserver does itself, because
                    // nothing is added here.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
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
