/*
 * Bottom-sheet fragment base that holds a presenter for the fragment's lifetime: the subclass
 * makes it in onActivityCreated and it is detached in onDestroy. mPresenter is null before
 * onActivityCreated and whenever initPresenter returns null.
 */
package com.j176163009.gkv.common

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom-sheet form of BaseDialogFragment: the presenter is built in onActivityCreated before
 * the subclass goes on to initView.
 */
abstract class BaseBottomFragment<P : BasePresenter> : BottomSheetDialogFragment() {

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
