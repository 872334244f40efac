/*
 * Presenter base that holds its view and collects Rx subscriptions, so detach can drop the view
 * and dispose of them together.
 */
package com.j176163009.gkv.common

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenterImpl<V : BaseView>(protected var view: V?) : BasePresenter {
    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * start runs from this initializer, so an override executes before the subclass's own
     * properties are initialized.
     */
    init {
        start()
    }

    override fun start() {

    }

    override fun detach() {
        view = null
        unDisposable()
    }

    override fun addDisposable(subscription: Disposable) {
        // A disposed CompositeDisposable disposes anything added to it, so a new one is made after
        // unDisposable.
        if (mCompositeDisposable == null || mCompositeDisposable!!.isDisposed) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(subscription)
    }

    override fun unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
        }
    }
}
