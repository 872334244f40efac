/*
 * Implements WelcomeContact.Presenter with empty lifecycle and disposable hooks; it holds the view
 * but makes no requests.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.WelcomeContact

import io.reactivex.disposables.Disposable

class WelcomePresenter(val view: WelcomeContact.View): WelcomeContact.Presenter {
    override fun start() {
    }

    override fun detach() {
    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {
    }
}
