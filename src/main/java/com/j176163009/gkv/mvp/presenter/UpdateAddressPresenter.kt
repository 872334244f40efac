/*
 * Sends address edits, new addresses and single-address lookups to the server through
 * RetrofitHelper, running each request on the IO scheduler and handling its reply on the Android
 * main thread. The view is cast to AppCompatActivity on every path, so it must be an activity or
 * the first call throws. Saving and adding share one reply path: a non-null errorMsg goes to
 * ErrorUtil; otherwise the AddressInfo is posted on RxBus, a refresh broadcast is sent and the
 * activity finishes. The lookup instead hands the detail back to the view through
 * setDetailAddress.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseObserver
import com.j176163009.gkv.mvp.contact.UpdateAddressContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.RxBus
import com.j176163009.gkv.mvp.model.entity.AddressDetailData
import com.j176163009.gkv.mvp.model.entity.AddressInfo
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class UpdateAddressPresenter(val view:UpdateAddressContact.View):UpdateAddressContact.Presenter{

    /**
     * Only errorMsg decides failure, and when it is set errorCode must also be non-null, since
     * both are forced with !!. On success, RxBus subscribers receive the caller's addressData, not
     * anything from the server reply.
     */
    override fun modify_address(route: RequestBody, addressData: AddressInfo) {
        RetrofitHelper.getService.modify_address(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(
                                view as AppCompatActivity,
                                data.errorCode!!,
                                data.errorMsg!!,
                                true
                            )
                        } else {
                            // The with block is used here for the activity's finish(). finish runs
                            // last, so the toast, the RxBus post and the broadcast are all sent
                            // before the screen closes.
                            with(view as AppCompatActivity) {
                                AppUtil.showToast("地址修改成功")
                                RxBus.get().post(addressData)
                                ListenerManager.getInstance().sendBroadCast("RefreshShipAddressActivity")

                                finish()
                            }
                        }
                    }

                    // Every failure reported by BaseObserver shows the same network toast,
                    // whatever isNetWorkError says.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }
    /**
     * Follows the same reply path as modify_address, except that the server's data field carries
     * the new record's id.
     */
    override fun add_address(route: RequestBody,addressData: AddressInfo) {
        RetrofitHelper.getService.add_address(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CallBackData>(view as AppCompatActivity) {
                    override fun onSuccees(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(
                                view as AppCompatActivity,
                                data.errorCode!!,
                                data.errorMsg!!,
                                true
                            )
                        } else {
                            with(view as AppCompatActivity) {
                                // The id is written before the RxBus post, so listeners get the
                                // saved record with its server id; for example, data "42" gives id
                                // 42. A value that toInt() cannot parse throws here, before
                                // anything is posted.
                                addressData.id = data.data.toInt()
                                RxBus.get().post(addressData)
                                ListenerManager.getInstance().sendBroadCast("RefreshShipAddressActivity")

                                AppUtil.showToast("地址添加成功")
                                finish()
                            }
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }

    /**
     * Uses a plain Observer rather than BaseObserver, so onError is empty and a failed request
     * leaves the view unchanged, with no message.
     */
    override fun get_address_by_id(route: RequestBody) {
        RetrofitHelper.getService.get_address_by_id(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AddressDetailData> {
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(data: AddressDetailData) {
                    if (data.errorMsg != null) {
                        // Passes false as the last argument here, where the two save paths pass
                        // true.
                        ErrorUtil.setErrorMsg(
                            view as AppCompatActivity,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.setDetailAddress(data.data)
                    }
                }

                override fun onError(e: Throwable) {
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
