/*
 * Fetches a goods list for a fragment-backed view. The request runs on an IO thread, the reply is
 * observed on the main thread, and onNext either hands the server error to ErrorUtil or passes the
 * list to the view. The view must be a Fragment, since the error branch casts it to one to get its
 * context. The type argument never reaches the server and only travels back to the view with the
 * data.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.mvp.contact.TopFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsListData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class TopFragmentPresenter constructor(view: TopFragmentContact.View): TopFragmentContact.Presenter{

    /**
     * The cast to Fragment happens only inside the error branch, so a non-fragment view fails only
     * when an error body arrives.
     */
    val view = view

    override fun get_goods_list(route: RequestBody,type:String) {
        RetrofitHelper.getService.get_goods_list(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GoodsListData> {
                    override fun onNext(goodsListData: GoodsListData) {
                        if (goodsListData.errorMsg != null) {
                            // The error is not shown if the fragment is already detached when an error
                            // response arrives; errorCode must also be non-null whenever errorMsg
                            // is.
                            ErrorUtil.setErrorMsg((view as Fragment).context, goodsListData.errorCode!!, goodsListData.errorMsg!!,false)
                        } else {
                            // Runs for every body without errorMsg, including one whose data is
                            // empty, because no emptiness check is made here, unlike TopPresenter.
                            view.setGoodsListData(goodsListData.data, type)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                })
    }


    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }
}
