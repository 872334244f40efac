/*
 * Shows a paged list of exchange goods under a header image, with a spacer footer, inside a
 * pull-to-refresh layout. onActivityCreated registers with ListenerManager and fixes the list's
 * top margin after the first layout pass. It then runs initView, which builds the adapter, asks
 * for the first page, wires the share button and sets up refresh and load-more. initData sends
 * pageNum with a "refresh" or "loadMore" tag to the presenter, and the presenter answers through
 * setRewardLists, which uses that tag to replace or append rows. pageNum is the shared cursor:
 * onRefresh resets it to 1, and each refresh or non-empty load-more result advances it.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.RewardFragmentContact
import com.j176163009.gkv.mvp.model.callback.IListener
import com.j176163009.gkv.mvp.model.entity.ExchangeList
import com.j176163009.gkv.mvp.model.entity.RewardListData
import com.j176163009.gkv.mvp.presenter.ListenerManager
import com.j176163009.gkv.mvp.presenter.RewardFragmentPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.InviteFriendRuleActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.adapter.RewardAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageView
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.StatusBarUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.UMShareAPI

import org.jetbrains.anko.internals.AnkoInternals

class RewardFragment : BaseFragment<RewardFragmentPresenter>(), RewardFragmentContact.View, IListener {

    /**
     * Always names the next page to request. For example, a refresh fetches page 1 and leaves 2,
     * and a load-more that returns rows then leaves 3.
     */
    private var pageNum = 1
    /**
     * Created in initRecyclerView; setRewardLists dereferences it with !!, so a response must not
     * arrive before initRecyclerView has run.
     */
    private var adapter: RewardAdapter? = null

    /**
     * Receives the presenter's reply; type is the tag that initData passed along. It returns early
     * when no activityImg is present or the view no longer exists. Otherwise it reloads the header
     * image on every response before updating the rows.
     */
    override fun setRewardLists(data: RewardListData, type: String) {
        if (data.activityImg == null){
            return
        }
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null){
            return
        }
        // Returns if the fragment is detached. header is the lateinit set by getHeaderView during
        // initRecyclerView.
        Glide.with(activity ?: return).load(data.activityImg).into(header.findViewById<RoundAngleImageView>(R.id.rewardHeader))
        if (type == "loadMore") {
            // An empty page ends paging: the layout stops offering load-more, and pageNum stays
            // where it was.
            if (data.exchangeList.isEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                adapter!!.addData(data.exchangeList)
                adapter!!.notifyDataSetChanged()
            }
        }else{
            // Any tag other than "loadMore", including "refresh", replaces all rows and ends the
            // refresh animation.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            pageNum++
            adapter!!.replaceData(data.exchangeList)
        }
    }

    private fun setRefresh() {
        // onRefresh resets pageNum before requesting so the first page is fetched again;
        // onLoadMore reuses the current pageNum.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                initData("refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initData("loadMore")
            }

        })
    }
    override fun initPresenter(): RewardFragmentPresenter {
        return RewardFragmentPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val view = inflater.inflate(R.layout.fragment_reward, container, false)
        activity?.let {
            // Applies the status bar view's attributes only while an activity is attached.
            StatusBarUtils.setStatusViewAttr(view.findViewById(R.id.view_status_bar),
                    it)
        }
        return view
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Paired with unRegisterListener in onDestroy.
        ListenerManager.getInstance().registerListtener(this)
        // Width and height both match the parent; the top margin is filled in once the toolbar
        // height is known.
        val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Once the toolbar is laid out, push the list below the status bar and toolbar
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        requireView().findViewById<Toolbar>(R.id.toolbar)
                                .viewTreeObserver.removeGlobalOnLayoutListener(this)
                        params.setMargins(
                                0,
                                StatusBarUtils.getStatusBarHeights(activity) + requireView().findViewById<Toolbar>(R.id.toolbar).height, 0, 0
                        )
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).layoutParams = params
                    }
                })
        initView()
    }

    /**
     * The order matters: the adapter and header must exist before initData, because the response
     * writes to both.
     */
    override fun initView() {
        initRecyclerView()
        initData("refresh")
        setClick()
        setRefresh()
    }

    private fun setClick() {
        requireView().findViewById<ImageView>(R.id.share).setOnClickListener {
            // The cast requires the hosting activity to be a MainActivity.
            ShareUtil.shareUrlNet((activity) as MainActivity,
                ShareContent.exchange_url,
                ShareContent.goods_exchange_title,
                ShareContent.goods_exchange_content,
                R.drawable.share_exchange)
        }
    }

    /**
     * Requests a fixed page size of 10 at the current pageNum, and hands the refresh layout to the
     * presenter along with the tag.
     */
    private fun initData(type:String) {
        val map = mutableMapOf<String, String>()
        map.put("pageNum", pageNum.toString())
        map.put("pageSize", "10")
        mPresenter?.rewardLists(map, type,requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this.activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager

        val mData = mutableListOf<ExchangeList>()

        // Starts with an empty mutable list that addData and replaceData later fill.
        adapter = RewardAdapter(mData)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        (adapter as RewardAdapter).addHeaderView(getHeaderView())
        adapter!!.addFooterView(getFootView())
        adapter!!.setOnItemClickListener { adapter, _, position ->
            if (adapter.data.size != 0) {
                val model = adapter.data[position] as ExchangeList
                AnkoInternals.internalStartActivity(
                    activity!!,
                    GoodsDetailActivity::class.java,
                    arrayOf("goodsId" to model.goodsId)
                )
            }
        }
    }

    /**
     * Assigned in getFootView.
     */
    lateinit var footer: View

    private fun getFootView(): View {
        footer = layoutInflater.inflate(R.layout.empty_footer, null)

        footer.findViewById<View>(R.id.footer_empty).setBackgroundColor(resources.getColor(R.color.middle_status))

        val layoutParams = footer.findViewById<View>(R.id.footer_empty).layoutParams

        // Gives the footer spacer a height of 25 dp, converted to pixels by AppUtil.dp2px, and a
        // middle_status background.
        layoutParams.height = AppUtil.dp2px(25f)
        footer.findViewById<View>(R.id.footer_empty).layoutParams = layoutParams
        return footer
    }

    /**
     * Assigned in getHeaderView; setRewardLists loads the activity image into its rewardHeader
     * view.
     */
    lateinit var header: View

    private fun getHeaderView(): View {
        header = layoutInflater.inflate(R.layout.header_reward, null)
        // The rule link opens InviteFriendRuleActivity with "type" set to "exchange".
        header.findViewById<TextView>(R.id.newPeopleRule).setOnClickListener {
            AnkoInternals.internalStartActivity(
                activity!!,
                InviteFriendRuleActivity::class.java,
                arrayOf("type" to "exchange")
            )
        }
        return header
    }

    override fun onDestroy() {
        super.onDestroy()
        ListenerManager.getInstance().unRegisterListener(this)
        // Releases the UMShareAPI instance tied to the activity used for sharing.
        UMShareAPI.get(activity).release()
    }

    /**
     * Implements IListener with an empty body, so broadcast messages are ignored.
     */
    override fun notifyAllActivity(msg: String) {
    }
}
