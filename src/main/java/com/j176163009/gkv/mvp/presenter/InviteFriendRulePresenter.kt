/*
 * Presenter for the invite-friend rules screen: it keeps the view, and all four contract methods
 * have empty bodies.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.InviteFriendRuleContact

import io.reactivex.disposables.Disposable

class InviteFriendRulePresenter(val view: InviteFriendRuleContact.View) : InviteFriendRuleContact.Presenter {

	override fun start() {

	}

	override fun detach() {

	}

	override fun addDisposable(subscription: Disposable) {

	}
	override fun unDisposable() {

	}
}
