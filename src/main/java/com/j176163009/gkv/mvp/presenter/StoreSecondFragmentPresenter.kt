/*
 * Requests a goods list for a fragment and passes it to the view together with a type tag from the
 * caller. get_goods_list sends the RequestBody on the IO scheduler and handles the reply on the
 * main thread. A non-null errorMsg goes to ErrorUtil with the fragment's context; otherwise
 * data.data and type go to setGoodsListData.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.StoreSecondContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * The view must be a Fragment, because the error branch casts it to Fragment to get its context.
 */
class StoreSecondFragmentPresenter(val view: StoreSecondContact.View) : StoreSecondContact.Presenter {
    override fun start() {

    }

    /**
     * type never reaches the server; it is only passed back to the view alongside the list.
     */
    override fun get_goods_list(route: RequestBody, type: String) {
        RetrofitHelper.getService.get_goods_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GoodsListData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(data: GoodsListData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!, false)
                        } else {
                            view.setGoodsListData(data.data, type)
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
