/*
 * Presenter for the goods detail screen: it loads goods detail, collects and uncollects goods,
 * loads the account and loads the account config list. Each method sends its request through
 * RetrofitHelper.getService, runs it on the IO scheduler and handles the reply on the Android main
 * thread. A reply with a non-null errorMsg goes to ErrorUtil.setErrorMsg; any other reply goes to
 * the matching view callback. The constructor's view is the only shared state, and several paths
 * cast it to AppCompatActivity, so the view must be one. The methods share no order, and each
 * subscribes as soon as it is called.
 */
package com.j176163009.gkv.mvp.presenter

import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.j176163009.gkv.common.BaseActivityObserver
import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.GoodsDetailContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ColloectionData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsDetailData
import com.j176163009.gkv.mvp.model.entity.WithdrawalData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class GoodsDetailPresenter : GoodsDetailContact.Presenter {

    /**
     * Every reply handler reports to this view; it is also the Activity given to
     * BaseActivityObserver, ErrorUtil and saveValue.
     */
    val view: GoodsDetailContact.View

    constructor(view: GoodsDetailContact.View) {
        this.view = view
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun start() {

    }

    override fun unDisposable() {
    }

    /**
     * Unlike the other calls, this one subscribes through BaseActivityObserver built on the
     * activity, so results come back through onSuccees and onFailure.
     */
    override fun get_goods_detail(map: Map<String, String>) {
        RetrofitHelper.getService
                .get_goods_detail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseActivityObserver<GoodsDetailData>(view as AppCompatActivity) {
                    override fun onSuccees(t: GoodsDetailData) {
                        // When errorMsg is set, errorCode must also be set, because the !! on it
                        // throws if it is null.
                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode!!, t.errorMsg!!,false)
                        } else {
                            // The server's error flag is passed as false here, while the
                            // collection calls pass true.
                            view.setGoodsDetail(t.data)
                        }
                    }

                    // Every failure, whether or not isNetWorkError is set, ends in
                    // view.setListFail("error").
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        if (isNetWorkError) {
                            view as AppCompatActivity
                        }
                        view.setListFail("error")
                    }

                })


    }

    /**
     * The collection TextView is not touched here; it is handed back unchanged with the reply data
     * so the view knows which control to update.
     */
    override fun collection(route: RequestBody,collection:TextView) {
        RetrofitHelper.getService
                .collection(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ColloectionData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: ColloectionData) {

                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode!!, t.errorMsg!!,true)
                        } else {
                            view.setCollectSuccess(t.data,collection)
                        }

                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }

    /**
     * Same flow as collection, but the reply carries no payload, so only the TextView goes back to
     * the view.
     */
    override fun cancel_collection(route: RequestBody, collection: TextView) {
        RetrofitHelper.getService
                .cancel_collection(route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: CallBackData) {
                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode!!, t.errorMsg!!,true)
                        } else {
                            view.setCancelCollectSuccess(collection)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                })

    }

    /**
     * An error reply gets no handling here: neither ErrorUtil nor the view hears of it, and only a
     * reply with a null errorMsg has an effect.
     */
    override fun getAccount(map: Map<String, String>) {
        RetrofitHelper.getService
                .get_account(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AccountData> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: AccountData) {
                        if (t.errorMsg == null) {
                            (view as AppCompatActivity).saveValue("userId",t.data.id.toString())
                            view.setAccount(t.data)
                        }
                    }


                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * On success, toMutableList gives the view a new mutable list built from t.data.
     */
    override fun get_account_config_list(map: Map<String, String>) {
        RetrofitHelper.getService
                .get_account_config_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Observer<WithdrawalData>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: WithdrawalData) {
                        if (t.errorMsg != null) {
                            ErrorUtil.setErrorMsg(view as AppCompatActivity, t.errorCode!!, t.errorMsg!!,false)
                        } else {
                            view.set_account_config_list(t.data.toMutableList())
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }


}
