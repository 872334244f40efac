/*
 * Activity base in which the content view exists before initPresenter runs, so a presenter may
 * look up views while it is built. The presenter is detached in onDestroy after the framework's
 * own teardown, and a null presenter is skipped.
 */
package com.j176163009.gkv.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout from getLayoutId and builds the presenter before the subclass's onCreate goes on
 * to initView; the status bar is left as the theme makes it.
 */
abstract class BaseNoImActivity<P : BasePresenter> : AppCompatActivity() {

    var mPresenter: P? = null

    abstract fun getLayoutId(): Int

    abstract fun initPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        mPresenter = initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detach()
    }
}
