/*
 * Sends order-confirmation and add-to-cart requests through the Retrofit service, running them on
 * the IO scheduler and delivering results on the main thread. Each response is checked for an
 * errorMsg: a non-null message goes to ErrorUtil, otherwise the payload goes to the matching view
 * callback. The view also supplies the Android context by casting, so it must be a DialogFragment
 * attached to a context. The lifecycle and disposable methods hold no logic.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.AddCartContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.OrderEsureData
import com.j176163009.gkv.mvp.model.entity.OrderExchangeEsureData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class AddCartPresenter(val view: AddCartContact.View) : AddCartContact.Presenter {
    override fun get_exchange_confirm_order(route: RequestBody) {
        // The request runs on the IO scheduler, and observeOn moves both callbacks to the main
        // thread so they can update the view.
        RetrofitHelper.getService.get_exchange_confirm_order(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderExchangeEsureData>((view as Fragment).context!!) {
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                }

                override fun onSuccees(data: OrderExchangeEsureData) {
                    // A response counts as failed whenever errorMsg is non-null, whatever
                    // errorCode holds; errorCode must then be non-null or the !! throws.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as DialogFragment).context, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        // In the success branch data must be non-null, or the !! throws.
                        view.setOrderExchangeEasureData(data.data!!)
                    }
                }
            })
    }

    /**
     * goodsId, specId and goodsNum are not sent with the request; they are handed back with the
     * result so the view knows which item was confirmed.
     */
    override fun get_confirm_order(route: RequestBody, goodsId: String, specId: String, goodsNum: String) {
        RetrofitHelper.getService.get_confirm_order(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderEsureData>((view as Fragment).context!!) {
                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                }

                override fun onSuccees(data: OrderEsureData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as DialogFragment).context, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        view.setOrderEasureData(data.data!!, goodsId, specId, goodsNum)
                    }
                }
            })
    }

    override fun addCart(route: RequestBody) {
        RetrofitHelper.getService.addCart(route).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CallBackData>((view as Fragment).context!!) {
                override fun onSuccees(data: CallBackData) {
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg((view as DialogFragment).context, data.errorCode!!, data.errorMsg!!, true)
                    } else {
                        AppUtil.showToast("购物车添加成功")
                        view.setAddCartSuccess()
                    }
                }

                override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

                    // BaseObserver passes a flag saying whether the failure was a network error,
                    // and that flag picks which string resource is shown.
                    if (isNetWorkError) {
                        AppUtil.showToast(R.string.network_wrong)
                    } else
                        AppUtil.showToast(R.string.unknown_error)
                }
            })
    }

    /**
     * start, detach, unDisposable and addDisposable are empty, so subscriptions are neither stored
     * nor disposed here.
     */
    override fun start() {
    }

    override fun detach() {
    }

    override fun unDisposable() {
    }

    override fun addDisposable(subscription: Disposable) {
    }
}
