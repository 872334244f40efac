/*
 * Presenter that holds its view but never calls it; every contract hook is an empty body.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.ReturnDetailContact

import io.reactivex.disposables.Disposable

class ReturnDetailPresenter(view: ReturnDetailContact.View): ReturnDetailContact.Presenter {

    val view = view

    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }
}
