/*
 * Screen for writing a comment: the toolbar back button closes it, a radio group offers an
 * attitude choice, a flow layout shows up to five chosen images, and the submit button opens
 * CommentSuccessActivity. Images go from the PictureSelector gallery (request 188) through
 * onActivityResult into the first entry of mList, then into the tag adapter. Taps on the layout
 * either reopen the gallery, preview an image full screen or delete one. setPic must run before
 * any gallery result or delete tap, because onActivityResult and onDelete use mList and
 * mSizeTagAdapter1 without checks.
 */
package com.j176163009.gkv.mvp.view.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.AddCommitContact
import com.j176163009.gkv.mvp.model.entity.MemberEntityImpl
import com.j176163009.gkv.mvp.presenter.AddCommitPresenter
import com.j176163009.gkv.mvp.view.adapter.TagAdapter
import com.j176163009.gkv.mvp.view.widget.GlideEngine
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_add_commit.*
import org.jetbrains.anko.startActivity

class AddCommitActivity:BaseActivity<AddCommitPresenter>(),AddCommitContact.View{

    /**
     * Three entries are created in setPic, but every read and write below goes through index 0.
     */
    private var mList :ArrayList<MemberEntityImpl>? =null
    /**
     * Holds the last gallery result. It is passed back as selectionMedia so earlier picks stay
     * ticked, and it is the list shown in full-screen preview.
     */
    private var selectList: List<LocalMedia> = mutableListOf()
    private lateinit var flComment:FlowTagLayout
    private lateinit var mSizeTagAdapter1: TagAdapter<LocalMedia>

    override fun getLayoutId(): Int = R.layout.activity_add_commit
    override fun initPresenter(): AddCommitPresenter = AddCommitPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        changeActionBarColor()
        setClick()
    }

    private fun setClick(){
        radioGroup.setOnCheckedChangeListener { group, i ->
            //获取点击的是哪个单选按钮
            val radioButtonId = group.checkedRadioButtonId
            var radioButton = findViewById<View>(radioButtonId) as RadioButton
            var attitude = radioButton.text.toString()
        }
        addCommit.setOnClickListener {
            // Submitting goes straight to the success screen without calling the presenter.
            startActivity<CommentSuccessActivity>()
        }
        setPic()
    }

    private fun setPic(){
        mList = ArrayList()
        for (i in 0..2) {
            val memberEntityImpl = MemberEntityImpl()
            memberEntityImpl.commentImgs = ArrayList<LocalMedia>()
            mList!!.add(memberEntityImpl)
        }

        flComment = findViewById(R.id.fl_comment) as FlowTagLayout
        flComment.tagCheckedMode = 1
        mSizeTagAdapter1 = TagAdapter(this)
        flComment.adapter = mSizeTagAdapter1
        // Fills the adapter from entry 0's image list, which is still empty at this point.
        mSizeTagAdapter1.onlyAddAll(mList!![0].commentImgs)
        flComment.setOnTagSelectListener { _, parent, positionList ->
            when (parent.getId()) {
                R.id.iv_comment_image -> {
                    if (mList!![0].commentImgs.size > 0) {
                        //如果不是 点击 添加按钮，查看大图
                        if (mList!![0].commentImgs.size == positionList[0]) {
                            addPicture(0)
                        } else {
                            PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .isNotPreviewDownload(true)
                                .openExternalPreview(positionList[0], selectList)
                        }
                    } else {
                        // With no images yet, any image tap opens the gallery.
                        addPicture(0)
                    }
                }
                // Delete taps remove the image at the tapped position from entry 0 and refresh the
                // layout.
                R.id.ll_del ->
                    //删除图片
                    onDelete(0, positionList[0])
            }
        }
    }

    //删除图片
    private fun onDelete(pos: Int, tagPos: Int) {
        // Always reads entry 0. pos only chooses where the edited item is written back, and the
        // single caller passes 0.
        val item = mList!![0]
        val commentImgs = item.commentImgs
        commentImgs.removeAt(tagPos)
        item.commentImgs = commentImgs
        mList!![pos] = item
        // Refills the adapter with the shortened list so the layout drops the removed image.
        mSizeTagAdapter1.onlyAddAll(commentImgs)
    }

    //添加图片
    private fun addPicture(pos: Int) {
        // Opens multi-select gallery with camera and compression; the request code 188 passed to
        // forResult must match the check in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_QQ_style)
            .maxSelectNum(5)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(3)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
            .previewImage(true)// 是否可预览图片
            .compressQuality(3)// 图片压缩后输出质量
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
            .isGif(true)// 是否显示gif图片
            .openClickSound(false)// 是否开启点击声音
            .selectionMedia(selectList)// 是否传入已选图片
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the current images unchanged.
        if (resultCode == RESULT_OK) { //回调成功
            if (requestCode == 188) {
                // The new result replaces the old images rather than appending to them. This keeps
                // earlier picks because the previous selection was handed to the gallery as
                // selectionMedia.
                selectList = PictureSelector.obtainMultipleResult(data)
                val item = mList!![0]
                item.commentImgs = selectList
                mList!![0] = item
                mSizeTagAdapter1.onlyAddAll(mList!![0].commentImgs)
            }
        }
    }

    private fun changeActionBarColor(){
        // The navigation icon simply finishes the activity.
        toolbar.setNavigationOnClickListener {
            finish()
        }
        setStatusBarColor(resources.getColor(R.color.white), 0, this, true)
    }

    /**
     * The presenter callbacks are empty, so comment and upload outcomes change nothing on screen.
     */
    override fun comment_success() {

    }

    override fun comment_failed() {
    }

    override fun setUpLoadPics(upLoadPic: List<String>, itemPos: Int) {
    }
}
