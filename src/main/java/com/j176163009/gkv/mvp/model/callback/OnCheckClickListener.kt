/*
 * Callback fired when the checkbox on a first-level row of a two-level list is ticked.
 */
package com.j176163009.gkv.mvp.model.callback

import android.widget.CheckBox

/**
 * 描述　：二级列表，一级条目勾选时的回调
 */
interface OnCheckClickListener {

    /**
     * Receives the CheckBox that was clicked and that row's position.
     */
    fun onItemCheck(checkBox: CheckBox, position: Int)
}
