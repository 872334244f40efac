/*
 * Connects a search-video view to its contract; it issues no requests and keeps only the view
 * reference.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.SearchVideoContact

import io.reactivex.disposables.Disposable

class SearchVideoPresenter(val view:SearchVideoContact.View):SearchVideoContact.Presenter{
    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {

    }

    override fun start() {

    }

    override fun unDisposable() {

    }
}
