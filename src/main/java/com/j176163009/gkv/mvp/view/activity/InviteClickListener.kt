/*
 * Opens InviteFriendRuleActivity with type "newPeople", launched from the GoodsDetailActivity held
 * by the ShareClickListener that created this listener.
 */
package com.j176163009.gkv.mvp.view.activity

import android.view.View
import org.jetbrains.anko.startActivity

/*
* 邀请好友点击事件
* */
internal class InviteClickListener(private val listener: ShareClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.activity.startActivity<InviteFriendRuleActivity>("type" to "newPeople")
    }
}
