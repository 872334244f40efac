/*
 * Binds one review form per row and keeps its widgets in step with the matching entry of a shared
 * CommitCommentData. Each call to convert first copies the stored text, result code, anonymity
 * flag and three star ratings into the row's views. It then adds listeners that write user edits
 * back into the entry at the holder's current adapter position. A TagAdapter for each row shows
 * that row's comment images in a FlowTagLayout, and delete and image taps are passed on through
 * OnStatusListener. The host reads the edited data back through commList and must register an
 * OnStatusListener before any tag is tapped.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.commend_lib.baseadapter.imageloader.ImageLoaderManager
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.callback.OnCheckClickListener
import com.j176163009.gkv.mvp.model.entity.CommitCommentData
import com.j176163009.gkv.mvp.model.entity.MemberEntityImpl
import com.j176163009.gkv.mvp.view.widget.StarBarView
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.FlowTagLayout
import com.j176163009.gkv.mvp.view.widget.flowtaglayout.OnTagSelectListener
import com.luck.picture.lib.entity.LocalMedia

/**
 * Rows are matched by index across list, commentDtaList.commentGoodsList and listImgs, so all
 * three must stay aligned and cover every adapter position.
 */
class CommendListAdapter(var list: List<MemberEntityImpl>, var context: Context,
                         var commentDtaList: CommitCommentData?, var listImgs: List<String>?) : BaseQuickAdapter<MemberEntityImpl, BaseViewHolder>(R.layout.item_commend, list),
    TagAdapter.OnclickListener {

    private var listener: OnCheckClickListener? = null
    /**
     * This listener is dereferenced with !! whenever a tag is tapped, so it must be set through
     * setOnStatusListener before any tap.
     */
    private var onStatusListener: OnStatusListener? = null

    fun setOnStatusListener(onStatusListener: OnStatusListener) {
        this.onStatusListener = onStatusListener
    }

    /**
     * This is called by each row's TagAdapter, and it forwards the row position and tag index
     * unchanged to the host's delete callback.
     */
    override fun onDeleteClickListener(pos: Int, tagPos: Int) {
        onStatusListener!!.onDeleteListener(pos, tagPos)
    }

    override fun onSetClickListener(pos: Int) {
    }

    override fun onSetClickStatusListener(pos: Int) {

    }

    fun setOnItemListener(listener: OnCheckClickListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: MemberEntityImpl) {
        // The row's data is found by helper.adapterPosition rather than by item, so the entry for
        // the row's current position is shown.
        helper.getView<EditText>(R.id.commitContent).setText(commentDtaList!!.commentGoodsList!![helper.adapterPosition].content)
        // Codes "1", "2" and "3" each check one radio button. Any other code leaves the group's
        // checked state as it is.
        when (commentDtaList!!.commentGoodsList!![helper.adapterPosition].result) {
            "1" -> helper.getView<RadioButton>(R.id.bestReview).isChecked = true
            "2" -> helper.getView<RadioButton>(R.id.goodReview).isChecked = true
            "3" -> helper.getView<RadioButton>(R.id.badReview).isChecked = true
        }
        helper.getView<CheckBox>(R.id.addIsAnonymous).isChecked = commentDtaList!!.commentGoodsList!![helper.adapterPosition].isAnonymous
        // An empty string shows zero stars. Any other value must parse as a float, so "4" shows a
        // rating of 4.0.
        if (commentDtaList!!.commentGoodsList!![helper.adapterPosition].desMatch != "") {
            helper.getView<StarBarView>(R.id.sbv_starbar).starRating =
                commentDtaList!!.commentGoodsList!![helper.adapterPosition].desMatch!!.toFloat()
        } else {
            helper.getView<StarBarView>(R.id.sbv_starbar).starRating = 0f
        }
        if (commentDtaList!!.commentGoodsList!![helper.adapterPosition].logiService != "") {
            helper.getView<StarBarView>(R.id.lgs_starbar).starRating =
                commentDtaList!!.commentGoodsList!![helper.adapterPosition].logiService!!.toFloat()
        } else {
            helper.getView<StarBarView>(R.id.lgs_starbar).starRating = 0f
        }
        if (commentDtaList!!.commentGoodsList!![helper.adapterPosition].serviceAttitude != "") {
            helper.getView<StarBarView>(R.id.sad_starbar).starRating =
                commentDtaList!!.commentGoodsList!![helper.adapterPosition].serviceAttitude!!.toFloat()
        } else {
            helper.getView<StarBarView>(R.id.sad_starbar).starRating = 0f
        }
        ImageLoaderManager.loadImage(helper.getView(R.id.merchant), listImgs!![helper.adapterPosition])
        // A new TagAdapter is made on every bind. This adapter becomes its click listener, so
        // delete taps reach onDeleteClickListener.
        helper.getView<FlowTagLayout>(R.id.fl_comment).setTagCheckedMode(1)
        val adapter = TagAdapter<LocalMedia>(mContext)
        adapter.setOnStatusClickListener(this)
        // Clicking the bar stores the rating cut down to a whole number by toInt, so a rating of
        // 3.5 is saved as "3". The loop writes only to the index equal to the adapter position,
        // and an out-of-range position writes nothing.
        helper.getView<StarBarView>(R.id.sbv_starbar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                for (i in 0 until commentDtaList!!.commentGoodsList!!.size) {
                    if (helper.adapterPosition == i) {
                        commentDtaList!!.commentGoodsList!![i].desMatch = helper.getView<StarBarView>(R.id.sbv_starbar).starRating.toInt().toString()
                    }
                }
            }

        })
        // This uses the same truncate-and-store rule as the first bar, but for the logistics
        // value.
        helper.getView<StarBarView>(R.id.lgs_starbar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                for (i in 0 until commentDtaList!!.commentGoodsList!!.size) {
                    if (helper.adapterPosition == i) {
                        commentDtaList!!.commentGoodsList!![i].logiService = helper.getView<StarBarView>(R.id.lgs_starbar).starRating.toInt().toString()
                    }
                }
            }

        })
        // This uses the same truncate-and-store rule again, for the service attitude value.
        helper.getView<StarBarView>(R.id.sad_starbar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                for (i in 0 until commentDtaList!!.commentGoodsList!!.size) {
                    if (helper.adapterPosition == i) {
                        commentDtaList!!.commentGoodsList!![i].serviceAttitude = helper.getView<StarBarView>(R.id.sad_starbar).starRating.toInt().toString()
                    }
                }
            }

        })
        //选择评论怎么样
        helper.getView<RadioGroup>(R.id.selectDefault).setOnCheckedChangeListener { radioGroup, i ->
            val radioButton = radioGroup.findViewById(radioGroup.checkedRadioButtonId) as RadioButton
            // The label text of the checked button, not its id, decides the stored code through
            // getResult.
            val radioButtonLabel = radioButton.text.toString()
            for (i in 0 until commentDtaList!!.commentGoodsList!!.size) {
                if (helper.adapterPosition == i) {
                    commentDtaList!!.commentGoodsList!![i].result = getResult(radioButtonLabel)
                }
            }
        }

        // The checkbox state is stored as a Boolean, matching the isAnonymous value read back when
        // the row is bound.
        helper.getView<CheckBox>(R.id.addIsAnonymous).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                for (i in 0 until commentDtaList!!.commentGoodsList!!.size) {
                    if (helper.adapterPosition == i) {
                        commentDtaList!!.commentGoodsList!![i].isAnonymous = helper.getView<CheckBox>(R.id.addIsAnonymous).isChecked
                    }
                }
            }

        })
        //添加评论的内容
        helper.getView<EditText>(R.id.commitContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Empty text is written back too, so clearing the field clears the content in the
                // data.
                if (editable.toString().length >= 0) {
                    for (i in 0 until commentDtaList!!.commentGoodsList!!.size) {
                        if (helper.adapterPosition == i) {
                            commentDtaList!!.commentGoodsList!![i].content = editable.toString()
                        }
                    }
                }

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // The adapter is attached before the row's images from list are added to it, so the layout
        // receives the filled adapter.
        helper.getView<FlowTagLayout>(R.id.fl_comment).setAdapter(adapter)

        adapter.onlyAddAll(list[helper.adapterPosition].commentImgs)

        helper.getView<FlowTagLayout>(R.id.fl_comment).setOnTagSelectListener(object : OnTagSelectListener {
            override fun onItemSelect(layout: FlowTagLayout?, view: View?, selectedList: MutableList<Int>?) {
                // Only the first selected index is used, and taps on views with other ids are
                // ignored.
                when (view!!.id) {
                    R.id.ll_del -> {
                        // The delete callback gets the row position and the first selected tag
                        // index, just like the path through onDeleteClickListener.
                        onStatusListener!!.onDeleteListener(helper.adapterPosition, selectedList!![0])
                    }
                    R.id.iv_comment_image -> {
                        if (list[helper.adapterPosition].commentImgs.size > 0) {
                            // A selected index equal to the image count lies one past the last
                            // image. It is reported together with the row position through
                            // onSetStatusListener. Any lower index is reported through
                            // onSetListener, with the row it belongs to.
                            if (list[helper.adapterPosition].commentImgs.size == selectedList!![0]) {
                                onStatusListener!!.onSetStatusListener(helper.adapterPosition)
                            } else {
                                onStatusListener!!.onSetListener(helper.adapterPosition, selectedList!![0])
                            }
                        } else {
                            // A row with no images sends every image tap to onSetStatusListener,
                            // the same call made for the slot one past the last image.
                            onStatusListener!!.onSetStatusListener(helper.adapterPosition)
                        }
                    }
                }
            }
        })
    }

    /**
     * This maps true to "1" and false to "0".
     */
    private fun getIsAnonymous(checked: Boolean): String =
        when (checked) {
            true -> "1"
            false -> "0"
        }

    /**
     * This maps the three radio labels to "1", "2" and "3" in order. An unknown label falls back
     * to "1", the same code as the first label.
     */
    private fun getResult(radioButtonLabel: String): String =
        when (radioButtonLabel) {
            "好评" -> "1"
            "中评" -> "2"
            "差评" -> "3"
            else -> "1"
        }

    /**
     * This returns the same CommitCommentData the listeners have been editing, so it reflects
     * every edit made so far. Reading it when commentDtaList is null throws.
     */
    val commList: CommitCommentData
        get() = commentDtaList!!

    /**
     * The host implements these callbacks. Delete passes the row and tag index, onSetListener
     * passes the row and the index of an existing image, and onSetStatusListener passes only the
     * row.
     */
    interface OnStatusListener {
        fun onDeleteListener(pos: Int, tagPos: Int)

        fun onSetListener(pos: Int, tagPos: Int)

        fun onSetStatusListener(pos: Int)
    }
}
