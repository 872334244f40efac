/*
 * Callback fired when the checkbox on a second-level row of a two-level list is ticked.
 */
package com.j176163009.gkv.mvp.model.callback

import android.widget.CheckBox

/**
 * 描述　：二级列表，二级条目勾选时的回调
 */
interface OnChildCheckClickListener {

    /**
     * The parentPosition argument identifies the first-level row that owns the child row at
     * position.
     */
    fun onChildItemCheck(checkBox: CheckBox, position: Int, parentPosition: Int)
}
