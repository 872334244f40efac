/*
 * Loads the top goods list for an activity-backed view. The call runs on an IO thread, and the
 * reply is handled on the main thread through a BaseActivityObserver built from the view cast to
 * AppCompatActivity. A body with errorMsg goes to ErrorUtil, and otherwise the list reaches the
 * view only when it has at least one entry.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.mvp.contact.TopContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.TopHomeData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TopPresenter constructor(view: TopContact.View) : TopContact.Presenter {

    val view = view

    override fun get_top_goods_list(map:Map<String,String>) {
        RetrofitHelper.getService.get_top_goods_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseActivityObserver<TopHomeData>(view as AppCompatActivity) {
                    override fun onSuccees(data: TopHomeData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            // An empty list leaves the view untouched, so whatever it showed
                            // before stays; for example, a reply with data = [] and no errorMsg
                            // makes no setRewardLists call.
                            if (data.data.isNotEmpty()) {
                                view.setRewardLists(data.data)
                            }
                        }
                    }

                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {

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
