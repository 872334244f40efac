/*
 * Shows a paged list of MoveInData entries in a RecyclerView inside a SmartRefreshLayout, with a
 * header and a footer view, and handles voting for an entry and asking others to vote by sharing.
 * onActivityCreated builds the adapter and installs the refresh and load-more listener.
 * setUserVisibleHint and onResume then request the first page through initList, and setEnterList
 * takes each result. setEnterList replaces or appends rows and rebinds the load-more listener to
 * the last row's id, which becomes the paging cursor. A vote tap goes to the presenter and ends in
 * setVoteApplySuccess; an ask-for-vote tap opens a share board whose successful share sends a
 * "pull" request through CustomShareListener.
 */
package com.j176163009.gkv.mvp.view.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseFragment
import com.j176163009.gkv.mvp.contact.EnterListContact
import com.j176163009.gkv.mvp.model.callback.OnVoteItemClickListener
import com.j176163009.gkv.mvp.model.entity.MoveInData
import com.j176163009.gkv.mvp.presenter.EnterListPresenter
import com.j176163009.gkv.mvp.view.activity.EnterListDetailActivity
import com.j176163009.gkv.mvp.view.activity.MainActivity
import com.j176163009.gkv.mvp.view.adapter.EnterListAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.dialog.CustomVoteDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

class EnterListFragment : BaseFragment<EnterListPresenter>(), EnterListContact.View {
    lateinit var footer: View
    lateinit var header: View
    /**
     * Set by initView and cleared in onDestroy; setUserVisibleHint loads data only while this is
     * true.
     */
    private var isInits = false
    var list = mutableListOf<MoveInData>()
    private var adapter: EnterListAdapter? = null
    private var mShareAction: ShareAction? = null
    /**
     * buttonStr, tokenNum and content are fields reused by every dialog shown by showVoteDialog,
     * so a branch that does not assign one keeps the value from the previous dialog.
     */
    private var buttonStr: String = ""
    private var tokenNum: String = ""
    private var content: String = ""
    /**
     * Empty until the first load-more sets it to "next"; after that every request built by
     * initList sends "next", refreshes included.
     */
    private var queryDirect: String = ""

    private var mShareListener: UMShareListener? = null

    /**
     * Marks the voted row in the adapter, redraws the whole list and then shows the result dialog
     * for the same row.
     */
    override fun setVoteApplySuccess(position: Int, data: String, type: String, imageView: ImageView, enteringId: String, headImg: String, companyName: String) {
        // position is the adapter position, which counts the header view, so the row is position - 1.
        adapter!!.list[position - 1].isVoted = 1
        adapter?.notifyDataSetChanged()
        showVoteDialog(data, type, imageView, enteringId, position, headImg, companyName)
    }

    /**
     * A new instance is built for each share in setShareDialog and holds that row's id, image view
     * and position. Only onResult sends a request, the pull vote, so a cancelled or failed share
     * only shows a toast.
     */
    private class CustomShareListener(var enteringId: String, var view: ImageView, var position: Int, var mPresenter: EnterListPresenter,var headImg: String,var companyName: String) : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            val map = mutableMapOf<String, String>()
            map["enteringId"] = enteringId
            // The body is the JSON object {"enteringId": id}.
            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            mPresenter.pull_vote_entering_apply(body, position, view, "pull", enteringId,headImg,companyName)
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            AppUtil.showToast("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            AppUtil.showToast("分享取消")
        }

        override fun onStart(platform: SHARE_MEDIA) {}

    }


    /**
     * data is a result code. "-1" is a vote with no token count, "0" means the rewards are used
     * up, and "-2" means the user already pulled for this entry. Any other value is shown as the
     * token count; for example, data "5" gives tokenNum "5" and the button label 继续拉票.
     */
    private fun showVoteDialog(data: String, type: String, view: ImageView, enteringId: String, position: Int, headImg: String, companyName: String) {
        var builder: CustomVoteDialog.Builder = CustomVoteDialog.Builder(activity!!)
        when (data) {
            "-1" -> {
                tokenNum = ""
                content = if (type=="vote") "感谢你的投票，么么哒~" else "感谢你的拉票，么么哒~"
                buttonStr = "继续拉票"
            }
            "0" -> {
                tokenNum = "奖励发放完咯"
                content = "去看看其它店铺吧~"
                buttonStr = "看看其他店铺"
            }
            "-2" -> {
                content = "您已经为他拉过票啦！"
                buttonStr = "看看其他店铺"
            }
            else -> {
                tokenNum = data
                content=if(type=="vote") "感谢你的投票，么么哒~" else "感谢你的拉票，么么哒~"
                buttonStr = "继续拉票"
            }
        }
        var drawable:Drawable
        // type "vote" picks the vote_token image; any other type, such as "pull", picks
        // pull_token.
        drawable = if(type=="vote") resources!!.getDrawable(R.drawable.vote_token)
                else resources!!.getDrawable(R.drawable.pull_token)

        builder.setContent(tokenNum,content, buttonStr,data,drawable).addViewOnclick(R.id.yes) { v ->
            var yes:TextView = builder.view.findViewById(R.id.yes)
            val str = yes.text.toString()
            if (str.trim() == "继续拉票") {
                setShareDialog(enteringId, view, position,headImg,companyName)
            }
            builder.dismiss()
        }.addViewOnclick(R.id.no) { builder.dismiss() }.build().show()
    }

    /**
     * type "loadMore" appends rows. "" is the initial load, which replaces the rows or shows the
     * empty view. Any other type, such as "refresh", also ends the pull-to-refresh animation.
     */
    override fun setEnterList(data: List<MoveInData>, type: String) {
        // A response arriving after the view is destroyed, or a layout without refreshLayout, is dropped.
        if (view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        when (type) {
            "loadMore" -> adapter!!.addData(data)
            "" -> if (data.isNotEmpty()) {
                setRefresh(data[data.size - 1].id.toString())
                adapter!!.replaceData(data)
            } else {
                // The empty view is shown only when the initial load returns no rows.
                val view: View = requireView().findViewById(R.id.emptyView)
                view.visibility = View.VISIBLE
            }
            else -> {
                if (data.isNotEmpty())
                    setRefresh(data[data.size - 1].id.toString())
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                adapter!!.replaceData(data)
            }
        }
        // Each non-empty page rebinds load-more to its last id. For example, a page whose last id
        // is 57 makes the next load-more send from = "57". An empty page marks the end of the list
        // with no more data.
        if (data.isNotEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            setRefresh(data[data.size - 1].id.toString())
        } else requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun initPresenter(): EnterListPresenter {
        return EnterListPresenter(this)
    }

    override fun initView() {
        isInits = true
    }

    /**
     * s is the "from" cursor, and an empty string asks for the first page. Each request asks for
     * 10 rows. requireView throws if the fragment has no view at call time.
     */
    private fun initList(s: String, type: String) {
        val map = mutableMapOf<String, String>()
        map["from"] = s
        map["queryDirect"] = queryDirect
        map["size"] = "10"
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
        mPresenter?.enterLists(body, type, requireView().findViewById(R.id.refreshLayout))
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enter_list, container, false)
    }

    /**
     * setData must run first because it puts the adapter on the RecyclerView that later results
     * fill. setRefresh("") installs listeners before any page exists, so an early load-more sends
     * an empty cursor.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
        initView()
        setRefresh("");
    }

    /**
     * The id is captured in the listener when it is created, so each call replaces the listener to
     * move the cursor. onRefresh ignores the id and always reloads from the start.
     */
    private fun setRefresh(id: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        initList("", "refresh");
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        queryDirect = "next"
                        initList(id,"loadMore")
                    }
                })
    }

    /**
     * The header makes adapter positions one higher than data indexes, so the vote callbacks read
     * adapter.data[position - 1].
     */
    private fun setData() {
        var manager = LinearLayoutManager(activity!!)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = manager
        adapter = EnterListAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        adapter!!.addFooterView(getFootView())
        adapter!!.addHeaderView(getHeaderView())
        adapter!!.setOnItemListener(object : OnVoteItemClickListener {
            override fun onVoteClick(view: ImageView, position: Int) {
                // The tapped image is disabled before the request so that repeated taps cannot
                // send it again.
                view.isEnabled = false
                val map = mutableMapOf<String, String>()
                map["enteringId"] = adapter!!.data[position - 1].id.toString()
                val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
                mPresenter?.vote_entering_apply(body, position, view, "vote", adapter!!.data[position - 1].id.toString(), adapter!!.data[position - 1].headImg,adapter!!.data[position - 1].companyName)
            }

            override fun onAskForVoteClick(view: ImageView, position: Int) {
                view.isEnabled = false
                setShareDialog(adapter!!.data[position - 1].id.toString(), view, position,adapter!!.data[position - 1].headImg,adapter!!.data[position - 1].companyName)
            }
        })
        // Opens the detail screen and passes the entry id as a string extra named "id".
        adapter!!.setOnItemClickListener { adapter, _, i ->
            activity!!.startActivity<EnterListDetailActivity>("id" to (adapter.data[i] as MoveInData).id.toString())
        }
    }

    /**
     * The cast requires the hosting activity to be a MainActivity, or a ClassCastException is
     * thrown. The listener is kept in mShareListener so the inner ShareAction built on each board
     * click can report results through it.
     */
    private fun setShareDialog(enteringId: String, view: ImageView, position: Int, headImg: String, companyName: String) {
        mShareListener = CustomShareListener(enteringId, view, position, mPresenter!!,headImg,companyName)
        mShareAction = ShareAction(activity as MainActivity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback { _, share_media ->
                    var webUrl = UMWeb(String.format(ShareContent.details_of_entry_url, enteringId))
                    webUrl.title = String.format(ShareContent.share_pending_business_detail_title, companyName)
                    webUrl.description = ShareContent.share_pending_business_detail_content
                    // The thumbnail URL has "https" replaced by "http" before it is loaded.
                    webUrl.setThumb(UMImage(activity, headImg.replace("https","http")))
                    ShareAction(activity as MainActivity).withMedia(webUrl)
                            .setPlatform(share_media).setCallback(mShareListener).share()
                }
        mShareAction!!.open()
    }

    /**
     * Inflates a footer that adds a 25dp spacer in the background color below the last row.
     */
    private fun getFootView(): View {
        footer = layoutInflater.inflate(R.layout.empty_footer, null)
        footer.findViewById<View>(R.id.footer_empty).setBackgroundColor(resources.getColor(R.color.background))
        var layoutParams = (footer.findViewById<View>(R.id.footer_empty).layoutParams)
        layoutParams.height = AppUtil.dp2px(25f)
        footer.findViewById<View>(R.id.footer_empty).layoutParams = layoutParams
        return footer
    }

    private fun getHeaderView(): View {
        header = layoutInflater.inflate(R.layout.goods_header, null)
        return header
    }

    /**
     * This is the lazy load: it fetches the first page when the fragment becomes visible after
     * init, while its view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInits && isVisibleToUser && view != null) {
            //数据懒加载操作
            initList("", "");
        }
    }

    /**
     * Reloads the first page on every resume while the fragment is marked visible to the user.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            initList("", "");
        }
    }

    /**
     * Clearing the flag stops later visibility changes from requesting data for a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        isInits = false
    }
}
