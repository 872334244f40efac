/*
 * Loads, edits and deletes shipping addresses. Only get_address_list passes data to the view
 * directly. modify_address and del_address never call the view and instead send the
 * "RefreshShipAddressActivity" broadcast through ListenerManager on success. Each request runs on
 * the IO scheduler with callbacks on the main thread. The two changing calls use BaseObserver,
 * which needs the view cast to AppCompatActivity when the observer is built, while the list load
 * uses a plain Observer.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.ShipAddressContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AddressListData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class ShipAddressPresenter(val view: ShipAddressContact.View): ShipAddressContact.Presenter {
    override fun start() {
    }

    override fun modify_address(route: RequestBody) {
        RetrofitHelper.getService.modify_address(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            // the view must be an AppCompatActivity
                            view as AppCompatActivity
                            // This key must exactly match the string that the receiving listener
                            // is registered under.
                            ListenerManager.getInstance().sendBroadCast("RefreshShipAddressActivity")
                        }
                    }
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        // Unlike the other presenters, this shows the network_wrong toast for
                        // every failure, network-related or not.
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    override fun get_address_list(route: RequestBody) {
        RetrofitHelper.getService.get_address_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AddressListData> {
                    // Load errors are ignored, so the view keeps whatever list it already shows.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: AddressListData) {
                        if (data.errorMsg != null) {
                            // This call passes false as the last argument while the others pass
                            // true. errorCode must still be non-null whenever errorMsg is, or the
                            // !! throws.
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.setAddress(data.data)
                        }
                    }
                })
    }

    override fun del_address(route: RequestBody) {
        RetrofitHelper.getService.del_address(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view as AppCompatActivity
                            ListenerManager.getInstance().sendBroadCast("RefreshShipAddressActivity")
                            // This message is a literal string rather than a string resource.
                            AppUtil.showToast("地址删除成功")
                        }
                    }
                    // A failed delete gives the user no feedback at all.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                    }

                })
    }

    /**
     * All three lifecycle methods are empty, so no subscription made in this presenter is tracked
     * or disposed.
     */
    override fun addDisposable(subscription: Disposable) {
    }

    override fun detach() {
    }

    override fun unDisposable() {
    }


}
