/*
 * Dialog fragment base holding a presenter: initPresenter runs once the host activity is created,
 * and detach runs in onDestroy. Code run before onActivityCreated sees mPresenter as null.
 */
package com.j176163009.gkv.common

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Subclasses build their Dialog in onCreateDialog; the presenter is built in onActivityCreated
 * before the subclass goes on to initView.
 */
abstract class BaseDialogFragment<P : BasePresenter> : DialogFragment() {

    var mPresenter: P? = null

    abstract fun initPresenter(): P?

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mPresenter = initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detach()
    }
}
