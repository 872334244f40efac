/*
 * Screen for writing a video's title, audience and linked goods, then publishing it or keeping it
 * as a draft. initView either reads size, duration and path from intent extras or asks the
 * presenter for draft details, which come back through set_detail. Every title edit goes to
 * onTextChanged, which colors #topic matches and asks the presenter for topic suggestions; those
 * arrive in set_topic_list. Publish and draft both run addVideo, which broadcasts all fields as
 * one map, may save the video file, then finishes. richModels and mTopicList1 persist across calls
 * and feed later edits and the broadcast.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.RECORD_VIDEO_PATH
import com.j176163009.gkv.mvp.contact.PublishVideoContact
import com.j176163009.gkv.mvp.model.entity.PushVideo
import com.j176163009.gkv.mvp.model.entity.SerializableMap
import com.j176163009.gkv.mvp.model.entity.TopListDatas
import com.j176163009.gkv.mvp.presenter.PublishVideoPresenter
import com.j176163009.gkv.mvp.view.adapter.TopicAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.loadavatar.Utils.FileUtil
import com.norsalin.richtextor.model.RichModel
import com.norsalin.richtextor.model.TopicList
import kotlinx.android.synthetic.main.activity_publish_video.*
import org.jetbrains.anko.startActivityForResult
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

class PublishVideoActivity : BaseActivity<PublishVideoPresenter>(), PublishVideoContact.View, TextWatcher {

    /**
     * Collects rich models from the title on each broadcast, plus searched topics that had no
     * match; only their topicList entries are used, for the broadcast's topicList.
     */
    private var richModels: MutableList<RichModel>? = ArrayList()
    /**
     * 局部Span集合 后续进行移除操作
     */
    private val mColorSpans = ArrayList<ForegroundColorSpan>()
    /**
     * Matches '#', then the shortest run of non-'#' characters, then a space, so "#cat dog "
     * yields "#cat ".
     */
    private val topicRegex = "#([^#]+?) "
    /**
     * Full matches including '#' and the trailing space, used only to place color spans.
     */
    private val mTopicList = ArrayList<String>()
    /**
     * Bare topic names from the latest edit, kept so the next edit can compare how many there are.
     */
    private val mTopicList1 = ArrayList<String>()
    private var mBeforeTopicList = ArrayList<String>()
    private var adapter: TopicAdapter? = null
    /**
     * "1" means publish and "0" means draft; it is set just before addVideo.
     */
    private var isRelease = "1"
    /**
     * Request codes checked in onActivityResult, each paired with its own result code (0, 2 or 3).
     */
    private val REQUEST_CODE = 100
    val REQUEST_AT_CODE = 2222
    val REQUEST_LINK_CODE = 4444
    /**
     * Goods id, set either by the link-goods screen or by draft details.
     */
    private var pasteId = ""
    /**
     * These four strings are passed unchanged into the broadcast map.
     */
    private var videoHeight = ""
    private var videoWith = ""
    private var duration = ""
    private var outputPath = ""
    override fun initPresenter(): PublishVideoPresenter {
        return PublishVideoPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_video
    }

    override fun initView() {
        changeActionBarColor()
        setClick()
        initRecyclerView()
        // Draft details load asynchronously, and set_detail fills the same fields later.
        if (intent.getBooleanExtra("isDraft",false)){
            getDraftDetail()
        }else{
            videoHeight = intent.getStringExtra("videoHeight") ?: ""
            videoWith = intent.getStringExtra("videoWith") ?: ""
            duration = intent.getStringExtra("duration") ?: ""
            outputPath = intent.getStringExtra("outputPath") ?: ""
            // Skips the cover load once the activity is finishing.
            if (!this@PublishVideoActivity.isFinishing) {
                Glide.with(this)
                    .load(outputPath)
                    .centerCrop()
                    .into(publish_cover)
            }
        }
    }

    private fun getDraftDetail(){
        val params = mutableMapOf<String,String>()
        params["id"] = intent.getStringExtra("videoId") ?: ""
        mPresenter?.get_detail(params)
    }

    private fun initRecyclerView(){
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // Starts empty; set_topic_list replaces the data with search results.
        val mData = ArrayList<TopListDatas>()
        adapter = TopicAdapter(mData)
        recyclerView.adapter = adapter
    }

    private fun setClick() {
        publish_title.addTextChangedListener(this)
        link_goods.setOnClickListener {
            startActivityForResult<LinkGoodsActivity>(REQUEST_LINK_CODE)
        }

        who_can_see_title.setOnClickListener {
            startActivityForResult<WhoCanSeeActivity>(REQUEST_CODE, "who_can_see_title" to who_can_see_title.text.toString())
        }

        at_friend.setOnClickListener {
            startActivityForResult<AtFriendActivity>(REQUEST_AT_CODE, "type" to "chat")
        }
        draft.setOnClickListener {
            // Draft and publish share one path and differ only in isRelease.
            isRelease = "0"
            addVideo()
        }
        publish.setOnClickListener {
            isRelease = "1"
            addVideo()
        }

        //选题按钮
        part_subject.setOnClickListener {
            // setText replaces the whole title with "#". The cursor moves to the end so the user's
            // typing becomes the topic name.
            publish_title.setText("#")
            publish_title.setSelection(publish_title.length())
        }
    }

    /**
     * The broadcast is built from the current fields before the activity finishes.
     */
    private fun addVideo(){
        sendBroadcast("sendVideo")
        saveVideo()
        finish()
    }
    fun sendBroadcast(msg:String){
        val intent = Intent()
        intent.action = msg
        intent.putExtra("outputPath",outputPath)
        intent.putExtra("isDraft",this.intent.getBooleanExtra("isDraft",false))
        // Appends the title's current models on every call.
        publish_title.richModelList.forEach {
            richModels?.add(it)
        }
        val map = mutableMapOf<String,Any>()
        map["title"] = publish_title.text.toString()
        map["duration"] = duration
        map["width"] = videoWith
        map["height"] = videoHeight
        // The audience goes as its row on the who-can-see screen, counted from 1: 公开 is "1".
        map["viewPriv"] = (listOf("公开", "好友", "私密").indexOf(who_can_see_title.text.toString()) + 1).toString()
        map["goodsId"] = pasteId
        map["isRelease"]  = isRelease
        val topicListItems = ArrayList<TopicList>()
        // Topics come from richModels, while mention ids below come straight from the title's own
        // model list.
        richModels!!.forEach {
            if (null!=it.topicList){
                topicListItems.add(it.topicList!!)
            }
        }
        map["topicList"] = topicListItems
        val aiteUids = ArrayList<Int>()
        publish_title.richModelList.forEach {
            if (null!=it.userId){
                aiteUids.add(it.userId!!)
            }
        }
        map["aiteUidList"] = aiteUids
        // Only drafts add "id", using the same videoId extra that loaded the details.
        if (this.intent.getBooleanExtra("isDraft",false)){
            map["id"] = this.intent.getStringExtra("videoId") ?: ""
        }
        intent.putExtra("map",SerializableMap(map))
        sendBroadcast(intent)
    }

    private fun saveVideo(){
        // Runs only when save_image is checked. For a draft, outputPath holds the url from
        // set_detail, so the file is downloaded. For a new recording, the local file is copied
        // into RECORD_VIDEO_PATH under a millisecond timestamp name.
        if (save_image.isChecked && null != outputPath){
            if (this.intent.getBooleanExtra("isDraft",false)){
                FileUtil.downMp4(this, outputPath, "${System.currentTimeMillis()}.mp4", false)
            }else{
                val fileName = "${System.currentTimeMillis()}.mp4"
                FileUtil.copyFile(outputPath, RECORD_VIDEO_PATH, fileName,this)
                AppUtil.showToast("视频已保存至：${RECORD_VIDEO_PATH}${File.separator}$fileName")
            }
        }
    }

    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(
            resources.getColor(R.color.blue_bg),
            0,
            this,
            false
        )
    }

    /**
     * setText below fires onTextChanged, so the loaded title gets its topic coloring and search
     * like typed text.
     */
    override fun set_detail(data: PushVideo) {
        pasteId = data.goodsId
        videoHeight = data.height
        outputPath = data.url
        videoWith = data.width
        duration = data.duration
        publish_title.setText(data.title)
        link_good.text = data.goodsId
        if (!this@PublishVideoActivity.isFinishing) {
            Glide.with(this)
                .load(data.url)
                .centerCrop()
                .into(publish_cover)
        }
    }

    override fun setUpLoadPic(upLoadPic: String) {

    }

    /**
     * Saving the file happens here as well as in addVideo.
     */
    override fun add_video_success(){
        saveVideo()
    }
    /**
     * With results, fills the suggestion list, and a tap adds that topic as a span and hides the
     * list. With no results and search true, records the typed topic with id 0 in richModels so it
     * still reaches topicList.
     */
    override fun set_topic_list(data: List<TopListDatas>,search:Boolean,topic:String) {
        recyclerView.visibility = View.VISIBLE
        val view = layoutInflater.inflate(R.layout.empty_view, null)
        view.findViewById<ImageView>(R.id.img).setImageResource(R.drawable.icon_empty)
        // Switches to the top-only rounded background while suggestions show; afterTextChanged
        // restores the full one when the title is emptied.
        top_layout.background = resources.getDrawable(R.drawable.shape_top_white_radius)
        if (data.isEmpty()){
            if (search) {
                richModels!!.add(RichModel("#", topic, "#FF3BA0", TopicList(0,topic)))
            }
            recyclerView.visibility = View.GONE
        }else{
            adapter!!.replaceData(data)
            adapter!!.setOnItemClickListener { _, _, position ->
                publish_title.addSpan(RichModel("#",data[position].topic,"#FF3BA0",TopicList(data[position].id,data[position].topic)))
                recyclerView.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    /**
     * Empty text returns at once, leaving existing spans and list state as they were.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (TextUtils.isEmpty(s)) {
            return
        }
        val text = s.toString()

        //1. 判断整个话题名字是否输入完整

        mTopicList.clear()
        mTopicList.addAll(findTopic(text))

        //2. 判断在话题前后缀中输入了文字
        mBeforeTopicList.clear()
        // Snapshots the previous names before they are overwritten. A search fires only when the
        // count of names changes and some exist. For example, going from "#cat " to "#cat #dog "
        // changes [cat] to [cat, dog], so "dog" is searched; typing "#dog" without the space
        // leaves the count unchanged and hides the list.
        mTopicList1.forEach {
            mBeforeTopicList.add(it) }
        mTopicList1.clear()
        mTopicList1.addAll(findTopic1(text))
        if (mBeforeTopicList.size != mTopicList1.size && mTopicList1.size > 0) {
            getTopicData(mTopicList1[mTopicList1.size - 1],true)
        } else {
            recyclerView.visibility = View.GONE
        }
        //清除Span
        val spannable = publish_title.text
        for (i in mColorSpans.indices) {
            spannable!!.removeSpan(mColorSpans[i])
        }
        mColorSpans.clear()
        //重新添加Spans
        var start = 0
        var i = 0
        val len = mTopicList.size

        while (i < len) {
            val topic = mTopicList[i]
            // Searching from just past the previous match gives each repeated topic its own span,
            // in order.
            start = text.indexOf(topic, start, false)
            if (start != -1) {
                val span = ForegroundColorSpan(Color.parseColor("#FF3BA0"))

                // With exclusive bounds, text typed at either edge of a topic stays uncolored.
                spannable!!.setSpan(span, start, start + topic.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                start += topic.length

                mColorSpans.add(span)
            }
            i++
        }

    }
    /**
     * The search flag and string travel through the presenter and return unchanged to
     * set_topic_list.
     */
    private fun getTopicData(topicStr: String,search:Boolean){
        val params = mutableMapOf<String,String>()
        params["topic"] = topicStr
        mPresenter?.get_topic_list(params,search,topicStr)
    }

    override fun afterTextChanged(editable: Editable?) {
        if (TextUtils.isEmpty(editable)){
            recyclerView.visibility = View.GONE
            top_layout.background = resources.getDrawable(R.drawable.shape_top_bottom_radius)
        }
    }

    /**
     * Returns every full match, including '#', the trailing space and any duplicates.
     */
    fun findTopic(text: String) :ArrayList<String>{
        val pattern = Pattern.compile(topicRegex)
        val matcher = pattern.matcher(text)
        var result = ArrayList<String>()
        
        while (matcher.find()) {
            result.add(matcher.group())
        }
        return result
    }

    /**
     * True when any entry equals the matcher's current full match text.
     */
    private fun hasSpaned(list:ArrayList<String>,m:Matcher):Boolean{
        list.forEach {
            if (TextUtils.equals(it, m.group())){
                return true
            }
        }
        return false
    }
    /**
     * Reduces each match to its bare name. For example, "#cat " splits on '#' into ["", "cat "],
     * then on ' ' into ["cat", ""], which yields "cat".
     */
    fun findTopic1(text: String) : ArrayList<String>{
        val pattern = Pattern.compile(topicRegex)
        val matcher = pattern.matcher(text)
        var result = ArrayList<String>()
        
        while (matcher.find()) {
            if (hasSpaned(result,matcher)){
                continue
            }
            var topic = matcher.group()
            val split = topic.split("#")
            if (split.size>1){
                val otherSplit = split[1].split(" ")
                if (otherSplit.isNotEmpty()) {
                    result.add(otherSplit[0])
                }
            }
        }
        return result
    }

    /**
     * Audience comes back with result 0, a friend with 2 and goods with 3. An "@" span carries
     * userId, which sendBroadcast collects into aiteUidList.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == REQUEST_CODE && resultCode == 0 -> who_can_see_title.text =
                data?.getStringExtra("whoCanSeeTitle") ?: ""
            requestCode == REQUEST_AT_CODE && resultCode == 2 -> {
                val userName = data?.getStringExtra("userName") ?: ""
                val userId = data?.getIntExtra("userId",0) ?: 0
                publish_title.addSpan(RichModel("@", userName, "#FF3BA0", userId))
            }
            requestCode == REQUEST_LINK_CODE && resultCode == 3 -> {
                pasteId = data?.getStringExtra("pasteId") ?: ""
                link_good.text = pasteId
            }
        }
    }

    /**
     * initView runs here, after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
