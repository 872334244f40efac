package com.j176163009.gkv.mvp.view.fragment

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.j176163009.gkv.R
import com.j176163009.gkv.TestBackend
import com.j176163009.gkv.loggedInMainAt
import com.j176163009.gkv.mvp.view.activity.EnterListDetailActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.adapter.EnterListAdapter
import com.j176163009.gkv.rows
import com.j176163009.gkv.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J143, J144, J145, J146, J148, J149, J150: the merchant-entry tab: its pages, the invitation shared, recommended merchants, votes. */
@RunWith(RobolectricTestRunner::class)
class BusinessSetFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestBackend.use()
    }

    private fun business(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<BusinessSetFragment>().single()

    private inline fun <reified F> page(main: MainActivity): View =
            business(main).childFragmentManager.fragments.filterIsInstance<F>().single().let { (it as androidx.fragment.app.Fragment).requireView() }

    private fun pager(main: MainActivity) = business(main).requireView().findViewById<ViewPager>(R.id.mViewPager)

    /** The entries page of the business tab, once its rows are shown. */
    private fun entries(): RecyclerView {
        val list = page<EnterListFragment>(loggedInMainAt(3)).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 4 }
        return list
    }

    /** The vote dialog now showing; the main screen's own start dialogs may open before or after it. */
    private fun voteDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.dxtNum) != null }

    private fun sharedLink(): String {
        ShareAction.openBoard().tap(SHARE_MEDIA.WEIXIN)
        return (ShareAction.shared().last().media as UMWeb).toUrl()
    }

    @Test
    fun pagesFollowTheTabsAndTheInvitationFollowsThePage() {
        val main = loggedInMainAt(3)
        val business = business(main).requireView()
        assertEquals(0, pager(main).currentItem)
        val share = business.findViewById<View>(R.id.share)
        waitUntil { share.hasOnClickListeners() }
        share.performClick()
        assertTrue(sharedLink().endsWith("/pendingBusiness?type=pend&code=X7K2Q9"))

        (business.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(2)).performClick()
        assertEquals(2, pager(main).currentItem)
        share.performClick()
        assertTrue(sharedLink().endsWith("/pendingBusiness?type=moveIn&code=X7K2Q9"))
    }

    @Test
    fun theIncomeTabSendsToTheApplyPage() {
        val main = loggedInMainAt(2)
        val income = main.supportFragmentManager.fragments.filterIsInstance<IncomeFragment>().single()
        income.requireView().findViewById<View>(R.id.comeIn).performClick()
        assertEquals(3, (main.navigationBar.getChildAt(0) as ViewPager).currentItem)
        waitUntil { pager(main).currentItem == 1 }
    }

    @Test
    fun recommendedMerchantsAndMyInviteCode() {
        val main = loggedInMainAt(3)
        pager(main).currentItem = 2
        val recommend = page<RecommendMoveInFragment>(main)
        val list = recommend.findViewById<RecyclerView>(R.id.recyclerView)
        // A header, two merchants and a footer.
        waitUntil { list.adapter!!.itemCount == 4 && recommend.findViewById<TextView>(R.id.myInviteCode).text.toString() == "X7K2Q9" }
        assertEquals("from=&direct=next&size=10", TestBackend.take("/api/v1/account/accounts/get_recommended_merchant_list").query)
        assertEquals("广州天河鲜果铺", list.rows()[2].findViewById<TextView>(R.id.title).text.toString())

        recommend.findViewById<View>(R.id.copy_code).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("X7K2Q9", clip.getItemAt(0).text.toString())
        recommend.findViewById<View>(R.id.ensureEnter).performClick()
        assertTrue(sharedLink().endsWith("/pendingBusiness?type=moveIn&code=X7K2Q9"))

        recommend.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertEquals("from=5047&direct=next&size=10", TestBackend.take("/api/v1/account/accounts/get_recommended_merchant_list").query)
    }

    @Test
    fun pendingMerchantsVotedForAndCanvassed() {
        val main = loggedInMainAt(3)
        val enter = page<EnterListFragment>(main)
        val list = enter.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 4 }
        list.rows()[1].performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(EnterListDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("66", detail.getStringExtra("id"))

        val vote = list.rows()[1].findViewById<ImageView>(R.id.vote)
        vote.performClick()
        assertEquals("{\"enteringId\":\"66\"}", TestBackend.take("/api/v1/account/accounts/vote_entering_apply").body)
        waitUntil { voteDialog() != null }
        val dialog = voteDialog()!!
        assertEquals("+2DXT", dialog.findViewById<TextView>(R.id.dxtNum).text.toString())
        assertFalse(list.rows()[1].findViewById<View>(R.id.vote).isEnabled)

        dialog.findViewById<View>(R.id.yes).performClick()
        assertTrue(sharedLink().endsWith("/detailsOfEntry?id=66"))
        assertEquals("{\"enteringId\":\"66\"}", TestBackend.take("/api/v1/account/accounts/pull_vote_entering_apply").body)
        waitUntil { voteDialog() != null }
        assertEquals("+5DXT", voteDialog()!!.findViewById<TextView>(R.id.dxtNum).text.toString())
    }

    @Test
    fun aFirstCanvassBeforeAnyVoteMarksTheFirstRow() {
        val list = entries()
        list.rows()[1].findViewById<View>(R.id.ask_for_vote).performClick()
        assertTrue(sharedLink().endsWith("/detailsOfEntry?id=66"))
        assertEquals("{\"enteringId\":\"66\"}", TestBackend.take("/api/v1/account/accounts/pull_vote_entering_apply").body)
        waitUntil { voteDialog() != null }
        assertEquals("+5DXT", voteDialog()!!.findViewById<TextView>(R.id.dxtNum).text.toString())
        assertEquals(listOf(1, 2), (list.adapter as EnterListAdapter).data.map { it.isVoted })
    }

    @Test
    fun aVoteLostOnTheWayCanBeCastAgainAndAnAlreadyCanvassedOneOffersOthers() {
        val list = entries()
        val vote = list.rows()[2].findViewById<ImageView>(R.id.vote)
        TestBackend.offline {
            vote.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.network_wrong) }
        }
        assertTrue(vote.isEnabled)

        TestBackend.serve("vote-canvassed")
        val board = ShareAction.openBoard()
        vote.performClick()
        assertEquals("{\"enteringId\":\"71\"}", TestBackend.take("/api/v1/account/accounts/vote_entering_apply").body)
        waitUntil { voteDialog() != null }
        val dialog = voteDialog()!!
        assertEquals("您已经为他拉过票啦！", dialog.findViewById<TextView>(R.id.hint2).text.toString())
        dialog.findViewById<View>(R.id.yes).performClick()
        assertFalse(dialog.isShowing)
        assertSame(board, ShareAction.openBoard())
    }

    /** Asking for votes on the second entry marks that entry, not the first. */
    @Test
    fun aCanvassMarksTheRowThatWasShared() {
        val list = entries()
        list.rows()[2].findViewById<View>(R.id.ask_for_vote).performClick()
        assertTrue(sharedLink().endsWith("/detailsOfEntry?id=71"))
        assertEquals("{\"enteringId\":\"71\"}", TestBackend.take("/api/v1/account/accounts/pull_vote_entering_apply").body)
        waitUntil { voteDialog() != null }
        assertEquals(listOf(2, 1), (list.adapter as EnterListAdapter).data.map { it.isVoted })
    }
}
