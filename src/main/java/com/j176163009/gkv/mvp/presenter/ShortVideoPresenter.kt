/*
 * Implements the short-video presenter contract with empty lifecycle hooks; it keeps the view
 * passed in but never calls it.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.ShortVideoContact

import io.reactivex.disposables.Disposable

class ShortVideoPresenter(val view: ShortVideoContact.View):ShortVideoContact.Presenter {
    override fun unDisposable() {
    }

    override fun addDisposable(subscription: Disposable) {
    }

    override fun detach() {
    }

    override fun start() {

    }

}
