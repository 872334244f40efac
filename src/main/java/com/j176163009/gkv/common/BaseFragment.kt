/*
 * Fragment base that sets the presenter in onActivityCreated and detaches it in onDestroy rather
 * than onDestroyView, so the presenter outlives the view while the fragment sits on the back
 * stack.
 */
package com.j176163009.gkv.common

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Subclasses inflate their own view in onCreateView; the presenter is built in onActivityCreated
 * before the subclass goes on to initView.
 */
abstract class BaseFragment<P : BasePresenter> : Fragment() {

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
