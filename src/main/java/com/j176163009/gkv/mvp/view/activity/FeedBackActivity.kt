/*
 * Runs a feedback form that gathers three optional switch-gated texts, a required advice text and
 * up to five picked images shown in a FlowTagLayout. The picture state lives in two places,
 * selectList and the single entry of mList, and the picker result, the delete handler and the
 * preview all keep them pointing at the same list. Pressing the ensure button first uploads the
 * compressed image files through the presenter. setUpLoadPics, the view callback that receives a
 * list of picture strings, then builds the JSON feedback body and passes it to add_feedback.
 */
package com.j176163009.gkv.mvp.view.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import ch.ielse.view.SwitchView
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.extensions.strIsNotEmpty
import com.j176163009.gkv.mvp.contact.FeedBackContact
import com.j176163009.gkv.mvp.model.entity.MemberEntityImpl
import com.j176163009.gkv.mvp.presenter.FeedBackPresenter
import com.j176163009.gkv.mvp.view.adapter.TagAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.GlideEngine
import com.j176163009.gkv.mvp.view.widget.MultipleFilesUtil
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.File

class FeedBackActivity : BaseActivity<FeedBackPresenter>(), FeedBackContact.View {
    /**
     * Always holds exactly one entry, created in setPic, whose commentImgs is the list of images
     * the tag adapter shows; every access uses index 0.
     */
    private var mList: ArrayList<MemberEntityImpl>? = null
    private lateinit var mSizeTagAdapter: TagAdapter<LocalMedia>
    private lateinit var flComment: FlowTagLayout
    override fun initPresenter(): FeedBackPresenter {
        return FeedBackPresenter(this)
    }

    /**
     * Builds the feedback body in insertion order. A text from experience, abnormal or opinion is
     * sent only when its switch is opened, otherwise that key carries an empty string.
     * productAdvice is always sent.
     */
    override fun setUpLoadPics(upLoadPic: List<String>) {
        var hashMap = linkedMapOf<String, Any>()
        val performanceSwitch: SwitchView = findViewById(R.id.performanceSwitch)
        if (performanceSwitch.isOpened){
            val experience: TextView = findViewById(R.id.experience)
            hashMap.put("experience",experience.text.toString())
        }else{
            hashMap.put("experience","")
        }
        val functionSwitch: SwitchView = findViewById(R.id.functionSwitch)
        if (functionSwitch.isOpened){
            val abnormal: TextView = findViewById(R.id.abnormal)
            hashMap.put("abnormal",abnormal.text.toString())
        }else{
            hashMap.put("abnormal","")
        }
        val productSwitch: SwitchView = findViewById(R.id.productSwitch)
        if (productSwitch.isOpened){
            val opinion: TextView = findViewById(R.id.opinion)
            hashMap.put("opinion",opinion.text.toString())
        }else{
            hashMap.put("opinion","")
        }
        if (upLoadPic.isEmpty()) {
            hashMap.put("feedbackImg", ArrayList<String>())
        } else {
            hashMap.put("feedbackImg", upLoadPic)
        }
        val productAdvice: EditText = findViewById(R.id.productAdvice)
        hashMap.put("productAdvice", productAdvice.text.toString())
        // With all switches closed, no pictures and the advice "slow", Gson gives
        // {"experience":"","abnormal":"","opinion":"","feedbackImg":[],"productAdvice":"slow"}.
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(hashMap))
        mPresenter?.add_feedback(body)
    }

    override fun initView() {
        changeActionBarColor()
        setPic()
        setClick()
    }
    private fun setClick(){
        findViewById<TextView>(R.id.ensure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // When strIsNotEmpty rejects the advice text, a toast is shown and nothing is
                // uploaded, so the advice field is the only required input.
                if (!strIsNotEmpty(findViewById<EditText>(R.id.productAdvice).text.toString())){
                    AppUtil.showToast(R.string.content_empty)
                    return
                }
                val arrayList: ArrayList<File> = ArrayList()
                    for (i in selectList.indices) {
                        //图片转化为文件
                        val file = File(selectList[i].compressPath)
                        arrayList.add(file)
                }
                // With no images selected the list is empty, and the upload is still requested
                // with no file parts.
                val upLoadIdCard = MultipleFilesUtil.imagesToMultipartBodyParts("files", arrayList)
                mPresenter?.upLoadIdCard(upLoadIdCard,"avatar")
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    private fun changeActionBarColor() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mToolbar.setNavigationOnClickListener { v -> finish() }
        setStatusBarColor(this.resources.getColor(R.color.white), 0, this, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    /**
     * The same list as mList[0].commentImgs after every pick or delete; it is handed to the picker
     * as the preselection and to the preview.
     */
    private var selectList: List<LocalMedia> = ArrayList()
    private fun setPic() {
        mList = ArrayList()
        val mLine = MemberEntityImpl()
        mLine.commentImgs = kotlin.collections.ArrayList<LocalMedia>()
        mList!!.add(mLine)
        flComment = findViewById<View>(R.id.fl_comment) as FlowTagLayout
        flComment.setTagCheckedMode(1)
        mSizeTagAdapter = TagAdapter(this)
        flComment.adapter = mSizeTagAdapter
        val commentImgs = mList!![0]
        mSizeTagAdapter.onlyAddAll(commentImgs.commentImgs)
        flComment.setOnTagSelectListener { parent, view, selectedList ->
            when (view.id) {
                R.id.iv_comment_image -> {
                    //点击评论图片，查看大图或者添加图片
                    if (mList!![0].commentImgs.size > 0 && mList!![0].commentImgs.size != selectedList[0]) {
                        PictureSelector.create(this@FeedBackActivity)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isNotPreviewDownload(true) // 预览图片长按是否可以下载
                            .openExternalPreview(selectedList[0], selectList)
                    } else {
                        //点击加号添加图片
                        addPicture(0)
                    }
                }
                R.id.ll_del -> {
                    onDelete(0, selectedList[0])
                }
            }
        }
    }
    /**
     * 删除图片
     * @param pos              外层的mList的position
     * @param selectedPosition 图片在列表中所在的position
     */
    private fun onDelete(pos: Int, selectedPosition: Int) {
        // Always reads entry 0; pos is used only to store the entry back, and every call passes 0.
        val mLine = mList!![0]
        val commentImgs = mLine.commentImgs
        commentImgs.removeAt(selectedPosition)
        mLine.commentImgs = commentImgs
        mList!![pos] = mLine
        //替换图片
        selectList = commentImgs
        mSizeTagAdapter.onlyAddAll(commentImgs)
    }

    /**
     * 添加图片
     */
    private fun addPicture(position: Int) {
        // Because selectionMedia passes the current images, the picker returns the full new
        // selection, capped at 5, rather than only the additions.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎

            .theme(R.style.picture_QQ_style) // 主题样式设置 具体参考 values/styles
            .maxSelectNum(5) // 最大图片选择数量 int
            .minSelectNum(1) // 最小选择数量 int
            .imageSpanCount(3) // 每行显示个数 int
            .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置相册Activity方向
            .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .isCamera(true) // 是否显示拍照按钮 true or false
            .isZoomAnim(true) // 图片列表点击 缩放效果
            .compress(true) // 是否压缩 true or false
            .previewImage(true) // 是否可预览图片 true or false
            .cutOutQuality(100) // 裁剪输出质量
            .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored, leaving the current images unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    //更新一下列表的评论图片
                    val mLine = mList!![0]
                    mLine.commentImgs = selectList
                    mList!![0] = mLine
                    mSizeTagAdapter.onlyAddAll(mList!![0].commentImgs)
                }
            }
        }

    }
}
