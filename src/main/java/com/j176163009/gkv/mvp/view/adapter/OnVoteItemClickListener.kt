/*
 * Vote click callback that receives the tapped TextView and the row position.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.widget.TextView

//投票监听器
interface OnVoteItemClickListener {
    fun onVoteClick(view: TextView, position: Int)


}
