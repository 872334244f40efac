package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.MineFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.WithdrawalData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

/**
 * Each request subscribes on the io scheduler and delivers on the main thread, so view callbacks
 * always run on the UI thread. The view must be a Fragment, because error handling casts it to one
 * to get a context.
 */
class MineFragmentPresenter(val view: MineFragmentContact.View): MineFragmentContact.Presenter {

    /**
     * Left empty, so subscriptions passed here are not tracked and nothing disposes them when the
     * view goes away.
     */
    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {
    }

    override fun start() {
    }


    override fun unDisposable() {

    }

    /**
     * A response with a non-null errorMsg goes to ErrorUtil with false as the last argument;
     * otherwise its data is handed to the view. Network failures are dropped silently because
     * onError is empty.
     */
    override fun get_account_config_list(map: Map<String, String>) {
        RetrofitHelper.getService.get_account_config_list(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WithdrawalData> {
                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: WithdrawalData) {
                        if (data.errorMsg != null) {
                            // Throws if the server sends errorMsg without errorCode; nothing is
                            // shown if the fragment is detached (null context).
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_account_config_list(data.data.toMutableList())
                        }
                    }

                })
    }

    override fun promotion_num(map: Map<String, String>) {
        RetrofitHelper.getService.promotion_num(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_promotion_num(data.data)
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

    override fun my_collection_num(route: RequestBody) {
        RetrofitHelper.getService.my_collection_num(route).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }


                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg != null) {
                            ErrorUtil.setErrorMsg((view as Fragment).context, data.errorCode!!, data.errorMsg!!,false)
                        } else {
                            view.set_collection_num(data.data)
                        }
                    }

                })
    }

    /**
     * Unlike the other calls, an error response is ignored here rather than shown, so a failed
     * unread count leaves the view unchanged.
     */
    override fun get_all_no_read_num(map: Map<String, String>) {
        RetrofitHelper.getService.get_all_no_read_num(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CallBackData> {

                    override fun onNext(data: CallBackData) {
                        if (data.errorMsg == null) {
                            view.set_all_no_read_num(data.data)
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

    /**
     * The account id is saved under "userId" before the view is updated, so the view's setAccount
     * can already read the stored id.
     */
    override fun getAccount(map: Map<String, String>) {
        RetrofitHelper.getService.get_account(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<AccountData>{
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: AccountData) {
                        if (data.errorMsg!=null){
                            ErrorUtil.setErrorMsg((view as Fragment).context,data.errorCode!!,data.errorMsg!!,false)
                        }else{
                            val context = (view as Fragment).context ?: return
                            context.saveValue("userId",data.data!!.id.toString())
                            view.setAccount(data.data)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }
                })
    }

}
