/*
 * Loads the list of pick-up sites for the bound activity and passes it to the view. Server errors
 * are reported through ErrorUtil and any stream failure through a network toast.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.ChoosePointContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ChoosePointData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 选择提点界面presenter
 */
class ChoosePointPresenter(val view: ChoosePointContact.View) : ChoosePointContact.Presenter {

    /**
     * 获取自提点列表
     */
    override fun get_pick_site_list(map: Map<String, String>) {
        // The observer is built from the view cast to AppCompatActivity, so the view must be one
        // or subscribing throws ClassCastException.
        RetrofitHelper.getService.get_pick_site_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseActivityObserver<ChoosePointData>(view as AppCompatActivity) {
                override fun onSuccees(data: ChoosePointData) {
                    if (data.errorMsg != null) {
                        // A response carrying errorMsg must also carry errorCode, or the !! throws
                        // here.
                        ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,true)
                    } else {
                        view.set_pick_site_list(data.data)
                    }
                }
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    // isNetWorkError is not checked, so every failure shows the same network_wrong
                    // toast.
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }

    /**
     * These contract methods have empty bodies; this presenter keeps no Disposable and has nothing
     * to clear.
     */
    override fun start() { }
    override fun detach() {}
    override fun addDisposable(subscription: Disposable) {}
    override fun unDisposable() {}

}
