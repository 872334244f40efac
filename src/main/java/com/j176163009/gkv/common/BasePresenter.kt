/*
 * Presenter contract for start, detach and tracking Rx subscriptions.
 */
package com.j176163009.gkv.common

import io.reactivex.disposables.Disposable

interface BasePresenter {

    // 解除绑定，销毁资源
    fun detach()

    // 开始加载资源
    fun start()

    fun addDisposable(subscription: Disposable)

    fun unDisposable()
}
