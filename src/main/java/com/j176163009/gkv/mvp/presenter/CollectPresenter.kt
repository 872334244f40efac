/*
 * Implements the presenter contract for a CollectContact view; it makes no requests and keeps no
 * state beyond the view.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.CollectContact
import io.reactivex.disposables.Disposable

class CollectPresenter(val view: CollectContact.View) : CollectContact.Presenter {

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun start() {

    }

    override fun detach() {

    }


}
