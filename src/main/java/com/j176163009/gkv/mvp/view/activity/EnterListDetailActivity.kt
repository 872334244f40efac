/*
 * Shows the detail of one entry, named by the "id" intent extra, as a list with a header, product
 * rows and a footer holding vote and pull-vote buttons. On creation it asks the presenter for the
 * detail, and the presenter answers through set_entering_waiting_detail, which fills the header,
 * swaps the rows and rebinds the footer. Voting posts a JSON body to the presenter directly, while
 * a pull vote is posted only after a share from the share board succeeds. setVoteApplySuccess
 * receives the reply code and a "vote" or "pull" type, reloads the detail so the footer state is
 * recomputed, and then shows a result dialog.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.EnterListDetailContact
import com.j176163009.gkv.mvp.model.entity.EnterListDetail
import com.j176163009.gkv.mvp.model.entity.EnteringProduct
import com.j176163009.gkv.mvp.presenter.EnterListDetailPresenter
import com.j176163009.gkv.mvp.view.adapter.EnterDetailListAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.RoundAngleImageView
import com.j176163009.gkv.mvp.view.widget.ShareContent
import com.j176163009.gkv.mvp.view.widget.ShareUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.countdown.CountdownView
import com.j176163009.gkv.mvp.view.widget.dialog.CustomVoteDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class EnterListDetailActivity: BaseActivity<EnterListDetailPresenter>(),
    EnterListDetailContact.View{
    /**
     * Created in initRecyclerview and later used with !!, so the list must be set up before the
     * first detail reply arrives.
     */
    private var adapter: EnterDetailListAdapter?=null
    /**
     * Assigned only by getHeaderView and getFooterView on the first detail reply; reading header
     * or footer before then throws UninitializedPropertyAccessException.
     */
    lateinit var header:View
    lateinit var footer: View
    private var mShareListener: UMShareListener? = null
    private var mShareAction: ShareAction? = null
    /**
     * Makes sure the header and footer are added to the adapter only once, even though every
     * reload runs set_entering_waiting_detail again.
     */
    private var isFirst=true
    /**
     * Set by showVoteDialog and handed to the dialog builder; being fields, they keep their last
     * values from one dialog to the next.
     */
    private var buttonStr=""
    private var tokenNum=""
    private var content=""
    override fun getLayoutId(): Int {
        return R.layout.activity_enter_list_detail
    }

    /**
     * Runs on the first load and again each time initListData is called, so every view write here
     * must also suit a refresh of an already filled header and footer.
     */
    @SuppressLint("SetTextI18n")
    override fun set_entering_waiting_detail(data: EnterListDetail) {
        if (isFirst){
            adapter!!.addHeaderView(getHeaderView())
            adapter!!.addFooterView(getFooterView())
            isFirst=false
        }
        header.findViewById<TextView>(R.id.title).text=data.companyName
        // A null voteNum shows as "0". Each span covers the whole count, so voteNum "12" becomes a
        // bold italic, coloured, 15dp "12".
        val builder = SpannableStringBuilder(data.voteNum ?: "0")
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.enter_title_bg)), 0, builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(AppUtil.dp2px(15f)), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // State "3" swaps the countdown for the have_entered label and hides the whole footer, so
        // no voting is offered; any other state shows the countdown and the footer again.
        if (data.state=="3") {
            header.findViewById<CountdownView>(R.id.time).visibility = View.INVISIBLE
            header.findViewById<TextView>(R.id.time_title).visibility = View.INVISIBLE
            header.findViewById<TextView>(R.id.have_entered).visibility=View.VISIBLE
            footer.findViewById<RelativeLayout>(R.id.item_enter_footer).visibility=View.GONE
        }else {
            header.findViewById<CountdownView>(R.id.time).visibility = View.VISIBLE
            header.findViewById<TextView>(R.id.time_title).visibility = View.VISIBLE
            header.findViewById<TextView>(R.id.have_entered).visibility=View.INVISIBLE
            footer.findViewById<RelativeLayout>(R.id.item_enter_footer).visibility=View.VISIBLE
        }
        // Appending the styled builder keeps its spans, so "当前12票" shows only the number styled
        // and the surrounding words plain.
        header.findViewById<TextView>(R.id.vote_num).text = SpannableStringBuilder("当前").append(builder).append("票")

        header.findViewById<CountdownView>(R.id.time).setCountdownTime(data.countDownTime.toInt(),data.id.toString())
        // The first branch tests both token strings in one call and writes both rewards; the next
        // two each handle one token. When neither branch matches, the horn line is hidden.
        if (strIsNotEmpty(data.pullVoteToken ?: "", data.voteRewardToken ?: "")){
            header.findViewById<TextView>(R.id.horn).text="参与投票奖励"+getTranslatToNumber(data.voteRewardToken)+"DXT，分享拉票奖励"+getTranslatToNumber(data.pullVoteToken)+"DXT，数量有限哦！"
        }else if (strIsNotEmpty(data.pullVoteToken ?: "")){
            header.findViewById<TextView>(R.id.horn).text="参与分享拉票奖励"+getTranslatToNumber(data.pullVoteToken)+"DXT，数量有限哦！"
        }else if (strIsNotEmpty(data.voteRewardToken ?: "")){
            header.findViewById<TextView>(R.id.horn).text="参与投票奖励"+getTranslatToNumber(data.voteRewardToken)+"DXT，数量有限哦！"
        }else
            header.findViewById<TextView>(R.id.horn).visibility=View.GONE
        // The reply can arrive after the user has left the screen, so the head image is loaded
        // only while the activity is not finishing.
        if (!isFinishing){
            Glide.with(this).asBitmap().load(data.headImg).into(header.findViewById<RoundAngleImageView>(R.id.head))
        }
        // Only the product rows are replaced; the header and footer added on the first load stay
        // in the adapter.
        adapter!!.replaceData(data.enteringProduct)
        setFooterData(data)
    }

    private fun setFooterData(data: EnterListDetail) {
        // The footer's enabled states are set first, then the click listeners are bound with the
        // same data.
        setFooterBg(data.isVoted,data.countDownTime)
        setClick(data.id, data)
    }

    /**
     * setOnClickListener replaces the previous listener, so after each reload the buttons act on
     * the latest id and data.
     */
    private fun setClick(id: Int, data: EnterListDetail) {
        footer.findViewById<ImageView>(R.id.ask_for_vote).setOnClickListener {
            // The button is disabled on the click itself so a double tap cannot open two share
            // boards. It is enabled again when the share fails or is cancelled, and by setFooterBg
            // after a later detail reload.
            footer.findViewById<ImageView>(R.id.ask_for_vote).isEnabled=false
            setShareDialog(id.toString(),footer.findViewById(R.id.ask_for_vote),data.headImg,data.companyName)
        }
        footer.findViewById<ImageView>(R.id.vote).setOnClickListener {
            // Disabled as soon as it is tapped and sent to the presenter with the request. In this
            // file only setFooterBg turns it back on, after a reload where countDownTime is above
            // zero and isVoted is "2".
            footer.findViewById<ImageView>(R.id.vote).isEnabled=false
            val map: MutableMap<String, String> = LinkedHashMap()
            map["enteringId"] = id.toString()
            // For id 42 the body is {"enteringId":"42"} sent as JSON.
            val body: RequestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            mPresenter?.vote_entering_apply(body,footer.findViewById(R.id.vote),"vote",id.toString(),data.headImg,data.companyName)
        }
        // This share button lives in the activity layout, not the footer. It goes through
        // ShareUtil without CustomShareListener, so sharing from it sends no pull-vote request.
        findViewById<ImageView>(R.id.share).setOnClickListener {
            ShareUtil.shareGoodsDetailUrlNet(this, String.format(ShareContent.details_of_entry_url,data.id),
                String.format(ShareContent.share_pending_business_detail_title,data.companyName),
                ShareContent.share_pending_business_detail_content,data.headImg?:"")
        }
    }

    /**
     * With countDownTime "0" both buttons are disabled and the vote image shows vote_end. With
     * "3600" and voted "1", pull vote is enabled and vote is disabled with have_end. A voted value
     * other than "1" or "2" leaves the vote button as it was.
     */
    private fun setFooterBg(voted: String, countDownTime: String) {
        if (countDownTime.toDouble()>0){
            footer.findViewById<ImageView>(R.id.ask_for_vote).setImageResource(R.drawable.ask_for_vote)
            footer.findViewById<ImageView>(R.id.ask_for_vote).isEnabled=true
            if (voted=="1"){
                footer.findViewById<ImageView>(R.id.vote).isEnabled=false
                footer.findViewById<ImageView>(R.id.vote).setImageResource(R.drawable.have_end)
            }else if (voted=="2"){
                footer.findViewById<ImageView>(R.id.vote).isEnabled=true
                footer.findViewById<ImageView>(R.id.vote).setImageResource(R.drawable.vote)
            }
        }else{
            footer.findViewById<ImageView>(R.id.ask_for_vote).setImageResource(R.drawable.ask_for_vote_unable)
            footer.findViewById<ImageView>(R.id.ask_for_vote).isEnabled=false
            footer.findViewById<ImageView>(R.id.vote).isEnabled = false
            footer.findViewById<ImageView>(R.id.vote).setImageResource(R.drawable.vote_end)
        }
    }

    override fun initPresenter(): EnterListDetailPresenter {
        return EnterListDetailPresenter(this)
    }

    /**
     * initRecyclerview runs before initListData because the detail reply uses adapter with !!.
     */
    override fun initView() {
        changeActionBarColor()
        initRecyclerview()
        initListData()
    }

    private fun initListData() {
        val map: MutableMap<String, String> = LinkedHashMap()
        // A missing extra is sent as an empty id rather than skipping the request.
        map["id"] = intent.getStringExtra("id")?:""
        mPresenter?.get_entering_waiting_detail(map)
    }

    private fun initRecyclerview() {
        val manager= LinearLayoutManager(this)
        manager.orientation=LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=manager
        adapter= EnterDetailListAdapter(ArrayList<EnteringProduct>())
        findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter

    }

    private fun getHeaderView(): View {
        // Inflated without a parent; the adapter attaches it as a list header.
        header=layoutInflater.inflate(R.layout.item_enter_header,null)
        return header
    }
    private fun getFooterView(): View {
        footer=layoutInflater.inflate(R.layout.item_enter_footer,null)
        return footer
    }

    private fun changeActionBarColor(){
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener{
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white),0,this,true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * The detail is requested again first, so vote counts and button states refresh behind the
     * dialog.
     */
    override fun setVoteApplySuccess(data: String,type: String,imageView: ImageView,enteringId:String, headImg:String, companyName:String) {
        initListData()
        showVoteDialog(data,type,imageView,enteringId,headImg,companyName)
    }

    //data 为token数量或状态码，type:vote 为投票，pull 为拉票
    private fun showVoteDialog(data: String,type: String,view: ImageView,enteringId:String, headImg:String, companyName:String) {
        val builder: CustomVoteDialog.Builder= CustomVoteDialog.Builder(this)
        // data "-1" thanks the user with no token amount, "-2" reports a repeat pull vote, "0"
        // says rewards are used up, and any other value is shown as the token amount. The first
        // and last offer "继续拉票"; the others offer "看看其他店铺".
        when (data) {
            "-1" -> {
                tokenNum=""
                content=if (type=="vote"){
                    "感谢你的投票，么么哒~"
                }else
                    "感谢你的拉票，么么哒~"
                buttonStr="继续拉票"
            }
            "-2" -> {
                content="您已经为他拉过票啦！"
                buttonStr="看看其他店铺"
            }
            "0"-> {
                tokenNum="奖励发放完咯"
                content="去看看其它店铺吧~"
                buttonStr="看看其他店铺"
            }
            else -> {
                tokenNum=data
                content=if (type=="vote"){
                    "感谢你的投票，么么哒~"
                }else
                    "感谢你的拉票，么么哒~"
                buttonStr="继续拉票"
            }
        }
        // The token picture depends only on type: vote_token for "vote", pull_token for anything
        // else.
        val tokenDrawable=if (type=="vote"){
            resources.getDrawable(R.drawable.vote_token)
        }else
            resources.getDrawable(R.drawable.pull_token)
        builder.setContent(tokenNum, content, buttonStr, data, tokenDrawable)
            .addViewOnclick(R.id.yes, View.OnClickListener {

                // The action follows the button's displayed text, matched against the two
                // buttonStr values set above. "继续拉票" opens the share board again for the same
                // entry, and "看看其他店铺" closes this screen.
                when(builder.view.findViewById<TextView>(R.id.yes).text.toString().trim()){
                    //继续拉票
                    "继续拉票" -> {
                        builder.dismiss()
                        setShareDialog(enteringId,view,headImg,companyName)
                    }
                    //看看其他店铺
                    "看看其他店铺" -> {
                        builder.dismiss()
                        finish()
                    }
                }
            })
            .addViewOnclick(R.id.no, View.OnClickListener {
                // Only closes the dialog; it sends no request and opens no share board.
                builder.dismiss()
            })
            .build()
            .show()
    }

    private fun setShareDialog(enteringId:String,view:ImageView, headImg:String, companyName:String) {
        // A new listener is made for each opening, bound to this entry and to the button that
        // started it, so its callbacks re-enable or report on that button.
        mShareListener=CustomShareListener(enteringId,view, mPresenter!!, headImg, companyName )
        mShareAction= ShareAction(this)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
            .setShareboardclickCallback { snsPlatform, share_media ->
                val webUrl = String.format(ShareContent.details_of_entry_url, enteringId)
                // The shared page address is ShareContent.details_of_entry_url formatted with the
                // entry id.
                val umWeb = UMWeb(webUrl)
                umWeb.title = String.format(ShareContent.share_pending_business_detail_title, companyName)
                umWeb.description = ShareContent.share_pending_business_detail_content
                // Every "https" in the head image address is replaced with "http" before it is
                // used as the thumbnail.
                umWeb.setThumb(UMImage(this, headImg.replace("https", "http")))
                // A fresh ShareAction is built for the platform the user picked, and only this one
                // reports to CustomShareListener.
                ShareAction(this).withMedia(umWeb)
                    .setPlatform(share_media)
                    .setCallback(mShareListener).share()
            }
        mShareAction!!.open()

    }

    /**
     * Nested without inner, so it holds no reference to the activity. It carries the presenter and
     * the request values itself.
     */
    private class CustomShareListener(var enteringId:String,var view: ImageView, var mPresenter: EnterListDetailPresenter, var headImg: String, var companyName: String): UMShareListener {
        /**
         * Nothing is needed when a share starts; the button is already disabled by the code that
         * opened the board.
         */
        override fun onStart(platform: SHARE_MEDIA) {

        }

        /**
         * Only a successful share sends the pull-vote request. Error and cancel show a toast and
         * enable the button again.
         */
        override fun onResult(platform: SHARE_MEDIA) {
            //分享成功，提交拉票请求
            val map: MutableMap<String, String> = LinkedHashMap()
            map["enteringId"] = enteringId
            val body: RequestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(map))
            // The same body shape as a vote, sent with type "pull" so the reply dialog shows the
            // pull-vote wording and token picture.
            mPresenter?.pull_vote_entering_apply(body,view,"pull", enteringId,headImg, companyName)

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            view.isEnabled = true
            AppUtil.showToast("分享失败")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            view.isEnabled = true
            AppUtil.showToast("分享取消")
        }

    }

}
