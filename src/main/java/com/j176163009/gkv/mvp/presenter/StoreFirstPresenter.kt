/*
 * Sends the store page's network requests through RetrofitHelper.getService and routes each reply
 * back to the view. Every method follows the same path: the call runs on the RxJava IO scheduler
 * and its result arrives on the Android main thread. A reply whose errorMsg is non-null goes to
 * ErrorUtil.setErrorMsg, and any other reply hands its data field to the matching view setter. No
 * state is kept between calls, so the methods can be called in any order, and several requests may
 * run at the same time.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.StoreFirstContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsListData
import com.j176163009.gkv.mvp.model.entity.SearchData
import com.j176163009.gkv.mvp.model.entity.StoreClassfy
import com.j176163009.gkv.mvp.model.entity.StoreFirstData
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view is cast to AppCompatActivity whenever an error reply is reported and when get_store
 * builds its observer, so it must be an activity implementing StoreFirstContact.View or those
 * casts throw ClassCastException.
 */
class StoreFirstPresenter(val view: StoreFirstContact.View) : StoreFirstContact.Presenter {
    override fun start() {

    }

    override fun get_search_config_list(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_search_config_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SearchData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: SearchData) {
                        // A non-null errorMsg marks a failed reply; errorCode is unwrapped with !!
                        // in the same branch, so such a reply must carry both fields.
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.set_search_config_list(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    override fun get_all_no_read_num(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_all_no_read_num(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: CallBackData) {
                        // Unlike the other requests, an error reply here is dropped: only a reply
                        // with a null errorMsg reaches view.set_all_no_read_num, and nothing is
                        // shown otherwise.
                        if (data.errorMsg == null) {
                            view.set_all_no_read_num(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * storeId and goodsCateId are not sent with map; the observer captures them and passes them
     * back unchanged with the category list. For example, calling with storeId "12" ends in
     * set_store_cate_list(data.data, "12", goodsCateId).
     */
    override fun get_store_cate_list(map: MutableMap<String, String>, storeId: String, goodsCateId: String) {
        RetrofitHelper.getService.get_store_cate_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<StoreClassfy> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: StoreClassfy) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.set_store_cate_list(data.data, storeId, goodsCateId)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * Takes a prebuilt RequestBody rather than a map and forwards it as is; a successful reply
     * goes to view.setGoodsListData.
     */
    override fun get_goods_list(route: RequestBody) {
        RetrofitHelper.getService.get_goods_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GoodsListData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: GoodsListData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.setGoodsListData(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {}
                })

    }

    /**
     * Calls del_collect_store and reports success through setCancelCollectSuccess with no payload.
     * Error replies pass true as the last ErrorUtil argument, as collect_store does, while the
     * fetch methods pass false.
     */
    override fun cancel_collection(route: RequestBody) {
        RetrofitHelper.getService.del_collect_store(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view.setCancelCollectSuccess()
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    override fun get_store(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_store(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :BaseActivityObserver<StoreFirstData>(view as AppCompatActivity){
                    override fun onSuccees(data: StoreFirstData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.set_store(data.data)
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        AppUtil.showToast(R.string.network_wrong)
                    }

                })
    }

    /**
     * Works like cancel_collection, but calls collect_store with the body and signals success
     * through setCollectSuccess.
     */
    override fun collect_store(route: RequestBody) {
        RetrofitHelper.getService.collect_store(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!, true)
                        } else {
                            view.setCollectSuccess()
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
