/*
 * Satisfies the receive-code presenter contract with empty bodies, so start, detach, addDisposable
 * and unDisposable all return without doing anything.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.MyReceiveCodeContact

import io.reactivex.disposables.Disposable

class MyReceiveCodePresenter(val view: MyReceiveCodeContact.View): MyReceiveCodeContact.Presenter {

    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {
    }

    override fun start() {
    }


    override fun unDisposable() {

    }

}
