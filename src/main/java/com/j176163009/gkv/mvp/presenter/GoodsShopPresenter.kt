/*
 * Presenter that loads recommended stores for the shop screen. store_recommended sends the query
 * map through RetrofitHelper.getService on the IO scheduler and handles the reply on the main
 * thread. An error reply goes to ErrorUtil with the view as its Activity, a good reply goes to the
 * view as a mutable list, and a transport failure shows the network_wrong toast.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.GoodsShopContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsStore
import com.j176163009.gkv.mvp.view.widget.AppUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GoodsShopPresenter:GoodsShopContact.Presenter {

    val view:GoodsShopContact.View

    constructor(v:GoodsShopContact.View){
        view=v
    }

    override fun store_recommended(map: Map<String,String>) {
        RetrofitHelper.getService
                .store_recommended(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Observer<GoodsStore>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // A non-null errorMsg marks a server-side error; errorCode is unwrapped with
                    // !!, so it must be present too.
                    override fun onNext(t: GoodsStore) {
                        if (t.errorMsg != null){
                            ErrorUtil.setErrorMsg(view as AppCompatActivity,t.errorCode!!,t.errorMsg!!,false)
                        }else{
                            view.set_store_recommended(t.data.toMutableList())
                        }

                    }

                    // Only transport or parsing failures reach this handler; server errors arrive
                    // in onNext.
                    override fun onError(e: Throwable) {
                        AppUtil.showToast(R.string.network_wrong)
                    }
                })
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun start() {
    }

    override fun unDisposable() {
    }
}
