/*
 * Shows the rules page picked by the "type" extra: new-user, invite-friend or exchange. Each known
 * type sets the toolbar title, shows its own section and hides the other two. A missing or unknown
 * type leaves the layout's default title and visibility unchanged.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.InviteFriendRuleContact
import com.j176163009.gkv.mvp.presenter.InviteFriendRulePresenter

import kotlinx.android.synthetic.main.activity_invite_friend_rule.*

class InviteFriendRuleActivity : BaseActivity<InviteFriendRulePresenter>(), InviteFriendRuleContact.View {

    override fun initPresenter() = InviteFriendRulePresenter(this)

    override fun getLayoutId() = R.layout.activity_invite_friend_rule

    override fun initView() {
        changeActionBarColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Runs after initView, so the back arrow and status bar are already set before a section
        // is chosen.
        setType(intent.getStringExtra("type"))
    }

    private fun setType(type: String?) {
        when(type) {
            "newPeople" -> {
                toolbar_title.text = "新人专享规则"
                setVisibility(View.VISIBLE,new_people_content)
                setVisibility(View.GONE, invite_friend_content, exchange_content)
            }
            "shareFriend" -> {
                toolbar_title.text = "邀请好友规则"
                invite_friend_content.visibility = View.VISIBLE
                setVisibility(View.GONE,new_people_content, exchange_content)
            }
            "exchange" -> {
                toolbar_title.text = "兑换规则"
                setVisibility(View.VISIBLE, exchange_content)
                setVisibility(View.GONE, invite_friend_content, new_people_content)
            }
        }
    }

    // The back arrow closes the screen, and the status bar is set to white.
    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }
}
