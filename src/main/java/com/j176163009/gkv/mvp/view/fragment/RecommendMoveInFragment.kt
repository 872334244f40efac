/*
 * Shows a paged list of recommended merchants beneath a header that carries the user's invite
 * code, a share button and a picture, and reloads all of it whenever the page is shown.
 * onActivityCreated runs initView, which builds the RecyclerView with a hidden header and a footer
 * and then wires pull-to-refresh and load-more. onResume and setUserVisibleHint each request the
 * first page, the entering config and the account. The presenter answers through
 * set_recommended_merchant_list, setEnterConfigData and setAccount. Paging is keyed by extendId,
 * the id of the last item shown, which each request sends as "from".
 */
package com.j176163009.gkv.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.extensions.setVisibility
import com.j176163009.gkv.mvp.contact.RecommendMoveInContact
import com.j176163009.gkv.mvp.model.entity.EnterData
import com.j176163009.gkv.mvp.model.entity.RecommdMerchantDataList
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.presenter.RecommendMoveInPresenter
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.adapter.RecommdMerchantsListAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.MyTextView
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.commend_lib.baseadapter.utils.ToolUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.empty_footer.view.*
import kotlinx.android.synthetic.main.fragment_recommend_move_in.view.*
import kotlinx.android.synthetic.main.recommend_move_in_header.view.*

open class RecommendMoveInFragment : BaseFragment<RecommendMoveInPresenter>(), RecommendMoveInContact.View {

    // Created in initRecyclerView; set_recommended_merchant_list dereferences it with !!, so a
    // list reply must not arrive before initView has run.
    private var adapter: RecommdMerchantsListAdapter? = null

    override fun setAccount(data: UserInfo) {
        // Returns when the view is gone, since the account reply can arrive after the view is
        // destroyed. The header starts GONE in getHeaderView and is shown only here, once account
        // data exists.
        val root = view ?: return
        setVisibility(View.VISIBLE, root.findViewById<RelativeLayout>(R.id.header_bg), header)
        val myInviteCode = header.findViewById<MyTextView>(R.id.myInviteCode)
        myInviteCode.text = data.inviteCode
        header.copy_code.setOnClickListener {
            ToolUtil.copyToClipboardAndToast(data.inviteCode)
        }
        // The shared URL is pending_business_url formatted with "moveIn" and the invite code. The
        // cast requires this fragment to be hosted by MainActivity.
        view?.findViewById<ImageView>(R.id.ensureEnter)?.setOnClickListener {
            ShareUtil.shareUrlNet(
                activity as MainActivity,
                ShareContent.pending_business_url.format(
                    "moveIn",
                    data.inviteCode
                ),
                ShareContent.share_pending_business_title,
                ShareContent.share_pending_business_content,
                R.drawable.logo
            )
        }
    }

    override fun setEnterConfigData(data: EnterData) {
        setWebView(data.recommendedEnteringPic)
    }

    // Despite its name, this loads the picture URL into header_img with Glide, and does nothing
    // while no view or activity is attached.
    private fun setWebView(recommendedEnteringPic: String?) {
        val root = view ?: return
        Glide.with(activity ?: return).load(recommendedEnteringPic)
            .into(root.findViewById<ImageView>(R.id.header_img))
    }

    lateinit var header: View
    lateinit var footer: View
    override fun initPresenter() = RecommendMoveInPresenter(this)

    override fun initView() {
        // Lets setUserVisibleHint start loads only once the views exist; onDestroy clears it
        // again.
        isInits = true
        initRecyclerView()
        setRefresh()
    }

    private fun getUserInfo() {
        val map = mutableMapOf<String, String>()
        mPresenter?.getAccount(map)
    }

    private fun initRecyclerView() {
        val layoutManager = activity?.let { LinearLayoutManager(it) }
        // The activity must be attached here, or the !! throws.
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        view?.recyclerView?.layoutManager = layoutManager
        adapter = RecommdMerchantsListAdapter(arrayListOf())
        view?.recyclerView?.adapter = adapter
        // Both header and footer are lateinit and are assigned only through these calls, so
        // setAccount, which touches header, relies on initView having run first.
        adapter?.addHeaderView(getHeaderView())
        adapter?.addFooterView(getFooterView())
    }

    private fun getFooterView(): View {
        footer = layoutInflater.inflate(R.layout.empty_footer, null)
        // The footer is a plain pink spacer fixed at 25 dp tall.
        footer.footer_empty.setBackgroundColor(resources.getColor(R.color.light_pink1))
        footer.footer_empty.layoutParams.height = AppUtil.dp2px(25f)
        return footer
    }

    private fun getHeaderView(): View {
        header =
            layoutInflater.inflate(R.layout.recommend_move_in_header, null)
        header.visibility = View.GONE
        return header
    }

    // Asks for 10 items after extendId, in the "next" direction. type is passed back unchanged to
    // set_recommended_merchant_list: "" for a first load, "refresh" or "loadMore". Does nothing
    // while the refresh layout is gone.
    private fun initList(extendId: String, type: String) {
        val map = mutableMapOf<String, String>()
        map["from"] = extendId
        map["direct"] = "next"
        map["size"] = "10"
        val refreshLayout = view?.refreshLayout ?: return
        mPresenter?.get_recommended_merchant_list(
            map, type, refreshLayout
        )
    }

    // Empty means "start from the first item".
    private var extendId: String = ""
    override fun set_recommended_merchant_list(
        data: List<RecommdMerchantDataList>?,
        type: String
    ) {
        if (view?.refreshLayout == null) {
            return
        }
        // For load-more, an empty reply ends paging with no more data. Otherwise the items are
        // appended and extendId moves to the last id; for example, a page ending in id "j" makes
        // the next request send from=j.
        if (type == "loadMore") {
            if (data.isNullOrEmpty()) {
                view?.refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                view?.refreshLayout?.finishLoadMore()
                extendId = data[data.size - 1].id
                adapter!!.addData(data)
            }
        } else {
            // Any other type, including the "" of a first load, replaces the whole list (null
            // becomes empty) and resets extendId to the last id, or to "" when nothing came back.
            view?.refreshLayout?.finishRefresh()
            adapter!!.replaceData(data ?: arrayListOf())
            extendId = if (data.isNullOrEmpty()) "" else data[data.size - 1].id ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommend_move_in, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs the same three loads as setUserVisibleHint. This path covers the fragment resuming
        // while it is the visible page.
        if (userVisibleHint) {
            extendId = ""
            initList(extendId, "")
            initEnteringInfo()
            getUserInfo()
        }
    }

    private var isInits = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isInits keeps a hint that arrives before initView from calling initList on a fragment
        // that has no views yet.
        if (isInits && isVisibleToUser) {
            extendId = ""
            initList(extendId, "")
            initEnteringInfo()
            getUserInfo()
        }
    }

    private fun initEnteringInfo() {
        val map = mutableMapOf<String, String>()
        mPresenter?.getEnteringConfigInfo(map)
    }

    override fun onDestroy() {
        super.onDestroy()
        isInits = false
    }

    private fun setRefresh() {
        view?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh clears extendId so the list starts over from the top, while load-more
                // keeps the last id it was given.
                extendId = ""
                initList(extendId, "refresh")
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                initList(extendId, "loadMore")
            }
        })
    }
}
