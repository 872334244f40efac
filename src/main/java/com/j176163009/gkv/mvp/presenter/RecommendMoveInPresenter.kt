/*
 * Drives the merchant move-in screen with three independent requests: the recommended merchant
 * list, the account, and the entering configuration. Each request runs on an IO thread and reports
 * on the main thread. For the list and config requests, a reply with errorMsg is shown through
 * ErrorUtil with the Fragment's context, and a good reply goes to the matching view setter. A
 * failed merchant list also finishes the caller's SmartRefreshLayout. An account reply stores the
 * user id before the view sees the account, and error replies for it are dropped.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.RecommendMoveInContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.EnterConfigData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.RecommdMerchantData
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the merchant move-in screen; the view must be a Fragment, and what a reply does
 * with its context is skipped once it is detached.
 */
class RecommendMoveInPresenter(val view: RecommendMoveInContact.View) :
    RecommendMoveInContact.Presenter {

    override fun start() {
    }


    override fun addDisposable(subscription: Disposable) {

    }

    override fun get_recommended_merchant_list(
        map: MutableMap<String, String>,
        type: String,
        refreshLayout: SmartRefreshLayout
    ) {
        // type is not part of the request. It is passed back unchanged with the list so the view
        // receives the same tag it gave.
        RetrofitHelper.getService.get_recommended_merchant_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RecommdMerchantData> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(data: RecommdMerchantData) {
                    // Load-more and refresh are both finished as failed because the caller's
                    // gesture is not known here. This happens before ErrorUtil is called.
                    if (data.errorMsg != null) {
                        refreshLayout.finishLoadMore(false)
                        refreshLayout.finishRefresh(false)
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.set_recommended_merchant_list(data.data, type)
                    }
                }

                // Stream errors end both gestures as failed but show no message, unlike a server
                // error reply.
                override fun onError(e: Throwable) {
                    refreshLayout.finishLoadMore(false)
                    refreshLayout.finishRefresh(false)
                }

            })

    }

    override fun getAccount(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_account(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<AccountData> {
                override fun onNext(data: AccountData) {
                   // A reply with errorMsg saves nothing and calls no view method.
                   if(data.errorMsg==null){
                       // Fragment.context is null once the fragment is detached. Returning then
                       // skips both the save and setAccount.
                       val context = (view as Fragment).context ?: return
                       // The id is written as a string under the key "userId" before setAccount is
                       // called.
                       context.saveValue("userId",data.data.id.toString())
                       view.setAccount(data.data)
                   }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    override fun getEnteringConfigInfo(map: MutableMap<String, String>) {
        RetrofitHelper.getService.get_entering_config_info(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<EnterConfigData> {
                override fun onNext(data: EnterConfigData) {
                    // errorCode must be non-null whenever errorMsg is set, since !! throws
                    // otherwise. A stream error reaches neither ErrorUtil nor the view.
                    if (data.errorMsg != null) {
                        ErrorUtil.setErrorMsg(
                            (view as Fragment).context,
                            data.errorCode!!,
                            data.errorMsg!!,
                            false
                        )
                    } else {
                        view.setEnterConfigData(data.data)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

    override fun unDisposable() {

    }

    override fun detach() {

    }
}
