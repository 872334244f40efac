/*
 * Fetches the account record, saves its id as a string under the key "userId" through the
 * saveValue extension on the Fragment's context, and then passes the record to the view.
 * Subscriptions are collected in a CompositeDisposable that detach clears, which cuts off
 * responses after the view goes away.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment

import com.j176163009.gkv.extensions.saveValue
import com.j176163009.gkv.mvp.contact.BusinessSetContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.AccountData

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BusinessSetPresenter(val view: BusinessSetContact.View) : BusinessSetContact.Presenter {

    private val disposables = CompositeDisposable()

    override fun start() {
    }

    override fun addDisposable(subscription: Disposable) {
        disposables.add(subscription)
    }

    override fun unDisposable() {
        disposables.clear()
    }

    override fun detach() {
        unDisposable()
    }

    override fun getAccount(map: Map<String, String>) {
        RetrofitHelper.getService.get_account(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AccountData> {
                    override fun onComplete() {

                    }

                    override fun onNext(data: AccountData) {
                        // The id is saved before setAccount is called. The view must be a Fragment
                        // whose context is still non-null, or the !! throws.
                        if (data.errorMsg == null) {
                            (view as Fragment).context!!.saveValue("userId", data.data.id.toString())
                            view.setAccount(data.data)
                        }
                    }

                    // Transport failures are ignored, so the view keeps whatever account it
                    // already showed.
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)

                    }

                })
    }

}
