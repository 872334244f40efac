/*
 * Implements the presenter contract for an EmptyPageContact view; it makes no requests and holds
 * nothing but the view reference.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.EmptyPageContact
import io.reactivex.disposables.Disposable

class EmptyPagePresenter(val view: EmptyPageContact.View) : EmptyPageContact.Presenter{
    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }


}
