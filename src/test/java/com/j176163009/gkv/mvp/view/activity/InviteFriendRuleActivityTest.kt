/*
 * Opens the rules page once for each type extra and checks both the title and which content block
 * is visible. The map pairs each type with its expected title, and its keys are reused to name the
 * content views.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.view.View
import kotlinx.android.synthetic.main.activity_invite_friend_rule.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J42: each kind of rules page shows its title and only its own rules. */
@RunWith(RobolectricTestRunner::class)
class InviteFriendRuleActivityTest {

    @Test
    fun eachTypeShowsItsOwnRules() {
        val expected = mapOf("newPeople" to "新人专享规则", "shareFriend" to "邀请好友规则", "exchange" to "兑换规则")
        for ((type, title) in expected) {
            val activity = Robolectric.buildActivity(InviteFriendRuleActivity::class.java,
                    Intent(RuntimeEnvironment.getApplication(), InviteFriendRuleActivity::class.java)
                            .putExtra("type", type)).setup().get()
            assertEquals(title, activity.toolbar_title.text.toString())
            // Keeps only the names of the content views that are visible, so the set equals the
            // single type exactly when only that type's block shows.
            val shown = mapOf("newPeople" to activity.new_people_content, "shareFriend" to activity.invite_friend_content,
                    "exchange" to activity.exchange_content).filterValues { it.visibility == View.VISIBLE }.keys
            assertEquals(setOf(type), shown)
        }
    }
}
