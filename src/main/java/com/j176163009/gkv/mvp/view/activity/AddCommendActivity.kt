/*
 * Collects a written review, three ratings and optional photos for each goods item of an order,
 * then submits them all in one JSON request. The CommitCommentData read from the intent drives
 * both the adapter rows and the final payload, while mList holds one MemberEntityImpl per goods
 * item with the photos picked for that row. On submit, photos are uploaded one row at a time
 * through the presenter, with picPosition marking the next row. Each upload's returned strings
 * arrive in setUpLoadPics, which stores them as that row's imgList and moves on. Once picPosition
 * passes the last row, addComment sends orderId and the goods list, and picking or deleting photos
 * resets picPosition to 0 so uploading restarts from the first row.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.AddCommitContact
import com.j176163009.gkv.mvp.model.entity.CommitCommentData
import com.j176163009.gkv.mvp.model.entity.MemberEntityImpl
import com.j176163009.gkv.mvp.presenter.AddCommitPresenter
import com.j176163009.gkv.mvp.view.adapter.CommendListAdapter
import com.j176163009.gkv.mvp.view.adapter.TagAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.GlideEngine
import com.j176163009.gkv.mvp.view.widget.MultipleFilesUtil
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

/**
 * Implements OnStatusListener so adapter rows can ask this screen to pick, delete or preview
 * photos for a given row index.
 */
class AddCommendActivity : BaseActivity<AddCommitPresenter>(), AddCommitContact.View, CommendListAdapter.OnStatusListener {

    override fun initPresenter(): AddCommitPresenter {
        return AddCommitPresenter(this)
    }

    /**
     * Index-aligned with commentDtaList.commentGoodsList and the adapter rows; each entry carries
     * the LocalMedia chosen for that row.
     */
    private var mList: MutableList<MemberEntityImpl>? = ArrayList()

    private var flComment: FlowTagLayout? = null
    private var mSizeTagAdapter1: TagAdapter<LocalMedia>? = null
    /**
     * Passed back to the picker as preselected media, so reopening the picker on the same row
     * keeps its earlier picks.
     */
    private var selectList = mutableListOf<LocalMedia>()
    private var adapter: CommendListAdapter? = null
    private var commentDtaList: CommitCommentData? = null

    override fun comment_failed() {

    }

    /**
     * Finishing here keeps back navigation from returning to the already submitted form.
     */
    override fun comment_success() {
        startActivity<CommentSuccessActivity>()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_commend
    }

    /**
     * Index of the next row whose photos still need uploading; any value past the last row means
     * every upload is done.
     */
    private var picPosition = 0
    override fun initView() {
        changeActionBarColor()
        setClick()
        commentDtaList = intent.getParcelableExtra("commentDtaList")
        // Without a goods list no adapter is created, so the submit click returns early.
        if (commentDtaList!!.commentGoodsList != null)
            initList(commentDtaList!!)

    }


    private fun setClick() {
        findViewById<TextView>(R.id.addCommit).setOnClickListener {
            if (adapter == null) return@setOnClickListener
            for (i in 0 until adapter!!.data.size) {
                // Each validation pass stops at the first row with an empty field and shows a
                // toast; all rows must pass all four checks before anything is uploaded.
                if (adapter!!.commList.commentGoodsList!![i].content == ""){
                    AppUtil.showToast("请夸夸我哦")
                    return@setOnClickListener
                }
            }
            //评分
            for (i in 0 until adapter!!.data.size) {
                // An empty string in desMatch, logiService or serviceAttitude means that rating
                // was not given.
                if (adapter!!.commList.commentGoodsList!![i].desMatch == ""){
                    AppUtil.showToast("请给5分好评哦")
                    return@setOnClickListener
                }
            }
            for (i in 0 until adapter!!.data.size) {
                if (adapter!!.commList.commentGoodsList!![i].logiService == ""){
                    AppUtil.showToast("请给5分好评哦")
                    return@setOnClickListener
                }
            }
            for (i in 0 until adapter!!.data.size) {
                if (adapter!!.commList.commentGoodsList!![i].serviceAttitude == ""){
                    AppUtil.showToast("请给5分好评哦")
                    return@setOnClickListener
                }
            }

            // If an earlier attempt already uploaded every row, the comment is submitted directly;
            // otherwise uploading resumes at picPosition, e.g. with 3 rows and picPosition 3,
            // addComment runs at once.
            if (picPosition > adapter!!.data.size - 1)
                addComment()
            else
                uploadPic()
        }
    }

    private fun uploadPic() {
        (picPosition until commentDtaList!!.commentGoodsList!!.size).forEach {
            if (picPosition <= adapter!!.data.size - 1) {
                //如果上传的这个item的图片是空的，就继续下一个
                if ((adapter!!.data[picPosition] as MemberEntityImpl).CommentImgs!!.isNotEmpty()) {
                    val files = mutableListOf<File>()
                    (0 until (adapter!!.data[picPosition] as MemberEntityImpl).CommentImgs.size).forEach { itF ->
                        files.add(File((adapter!!.data[picPosition] as MemberEntityImpl).CommentImgs[itF].compressPath))
                    }
                    val multipartBody = MultipleFilesUtil.imagesToMultipartBodyParts("files", files)
                    // The row index travels with the request so the returned paths are attached to
                    // the right goods item.
                    mPresenter?.upLoadIdCard(multipartBody, "comment", picPosition)
                    return
                } else {
                    picPosition++
                }
            } else {
                addComment()
            }
        }
        // 剩余的item都没有图片时直接提交评论
        if (picPosition > adapter!!.data.size - 1)
            addComment()
    }

    override fun setUpLoadPics(upLoadPic: List<String>, itemPos: Int) {
        // imgList is part of the goods list serialized in addComment, so these strings become the
        // submitted photo references.
        commentDtaList!!.commentGoodsList!![itemPos].imgList = upLoadPic.toMutableList()
        picPosition++
        if (picPosition > commentDtaList!!.commentGoodsList!!.size - 1)
            addComment()
        else
            uploadPic()
    }


    private fun addComment() {
        // LinkedHashMap keeps orderId ahead of commentGoodsList in the serialized JSON.
        val params = LinkedHashMap<String, Any>()
        // 创建Gson对象
        val jsonParser = JsonParser()
        val gson = Gson()
        // Serializing and then parsing back to a JsonArray embeds the goods list as a nested array
        // instead of a quoted string.
        val json = jsonParser.parse(gson.toJson(commentDtaList!!.commentGoodsList)).asJsonArray
        params["orderId"] = commentDtaList!!.orderId
        params["commentGoodsList"] = json
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(params))
        mPresenter?.comment(body)
    }


    private fun initList(data: CommitCommentData) {
        // One empty MemberEntityImpl per goods item, each with an empty commentImgs list, so the
        // photo handlers can index mList by row.
        for (i in 0 until data.commentGoodsList!!.size) {
            val goods = MemberEntityImpl()
            goods.commentImgs = ArrayList()
            mList?.add(goods)
        }
        setRecyclerView()
        adapter!!.replaceData(mList!!)
    }

    private fun setRecyclerView() {

        val Imgs = intent.getStringArrayListExtra("listImgs")
        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = llm
        // The adapter starts empty and is filled by replaceData in initList.
        adapter = CommendListAdapter(ArrayList(), this, commentDtaList, Imgs)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter!!.setOnStatusListener(this)


    }

    private fun changeActionBarColor() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * addPicture runs before item_pos is updated, so it compares the tapped row with the
     * previously used one.
     */
    override fun onSetStatusListener(pos: Int) {
        addPicture(pos)
        item_pos = pos
    }

    private var item_pos: Int = 0

    private fun addPicture(pos: Int) {
        // Switching rows clears the preselection so one row's photos are not carried into another.
        if (item_pos != pos)
            selectList = ArrayList()
        // The selection comes back through onActivityResult under request code 188, between one
        // and five images.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())                         // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())                 // 外部传入图片加载引擎，必传项
                .theme(R.style.picture_QQ_style)                                // 主题样式
                .maxSelectNum(5)                                                // 最大图片选择数量
                .minSelectNum(1)                                                // 最小选择数量
                .imageSpanCount(4)                                              // 每行显示个数
                .isReturnEmpty(false)                                           // 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .selectionMode(PictureConfig.MULTIPLE)                           // 多选 or 单选
                .isCamera(true)                                                 // 是否显示拍照按钮
                .isZoomAnim(true)                                               // 图片列表点击 缩放效果
                .compress(true)                                                 //是否压缩 true or false
                .previewImage(true)                                             //是否可预览图片 true or false
                .cutOutQuality(100)                                             // 裁剪输出质量
                .selectionMedia(selectList)
                .minimumCompressSize(100)                                       // 小于100kb的图片不压缩
                .forResult(188)
    }

    /**
     * Removes one photo from the row; when none remain, imgList is cleared so earlier uploaded
     * paths are not submitted. picPosition returns to 0 so the next submit uploads again from the
     * first row.
     */
    override fun onDeleteListener(pos: Int, tagPos: Int) {
        val add = mList!![pos]
        val commentImgs = add.commentImgs
        commentImgs.removeAt(tagPos)
        if (commentImgs.isEmpty())
            commentDtaList!!.commentGoodsList!![pos].imgList = mutableListOf()
        add.commentImgs = commentImgs
        mList!![pos] = add
        adapter!!.notifyItemChanged(pos)
        picPosition = 0
    }

    /**
     * Opens a full-screen preview of the row's photos starting at the tapped one.
     */
    override fun onSetListener(pos: Int, tagPos: Int) {
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style) // xml设置主题
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                .openExternalPreview(tagPos, mList!![pos].commentImgs)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // The whole returned selection replaces the row's photo list, and picPosition
                    // returns to 0 so changed photos are uploaded again.
                    selectList = PictureSelector.obtainMultipleResult(data)
                    val goods = mList!![item_pos]
                    goods.commentImgs = selectList
                    mList!![item_pos] = goods
                    adapter!!.notifyItemChanged(item_pos)
                    picPosition = 0
                }
                else -> {
                }
            }
        }

    }

}
