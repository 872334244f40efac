/*
 * Implements the RaidersContact presenter with empty lifecycle hooks, holding the view reference
 * without making any requests.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.RaidersContact
import io.reactivex.disposables.Disposable

class RaidersPresenter(val view: RaidersContact.View) : RaidersContact.Presenter {

    override fun start() {

    }

    override fun addDisposable(subscription: Disposable) {

    }

    override fun unDisposable() {

    }

    override fun detach() {

    }

}
