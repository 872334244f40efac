/*
 * Satisfies the mortgage-success presenter contract with empty bodies, so calling start, detach,
 * addDisposable or unDisposable has no effect.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.MortgageSuccessContact

import io.reactivex.disposables.Disposable

class MortgageSuccessPresenter(val view: MortgageSuccessContact.View): MortgageSuccessContact.Presenter {

    override fun addDisposable(subscription: Disposable) {

    }

    override fun detach() {
    }

    override fun start() {
    }


    override fun unDisposable() {

    }



}
