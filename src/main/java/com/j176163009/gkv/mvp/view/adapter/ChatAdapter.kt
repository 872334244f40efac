/*
 * Renders a chat conversation from ChatBean items, picking a sent or received layout by item type;
 * video messages reuse the image layouts. Each bind decides whether to show a time label by
 * comparing the message's time with that of the next item in data. It then fills in the text or
 * loads the image, loads the sender's avatar, and shows a progress bar until the item is marked
 * uploaded. Avatar clicks go to OnItemClickListener.onHomePage, and image clicks open a photo
 * browser held in mPhotoBrowserProcessor.
 */
package com.j176163009.gkv.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.j176163009.commend_lib.baseadapter.photobrowser.PhotoBrowserProcessor
import com.j176163009.commend_lib.baseadapter.utils.ActivityUtil
import com.j176163009.commend_lib.baseadapter.utils.ToolUtil
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.ChatBean
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.IMG_RECEIVE
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.IMG_SEND
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.RETRACT
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.TEXT_RECEIVE
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.TEXT_SEND
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.VIDEO_RECEIVE
import com.j176163009.gkv.mvp.model.entity.ChatBean.Companion.VIDEO_SEND
import com.j176163009.gkv.mvp.view.widget.NiceImageView
import com.j176163009.gkv.mvp.view.widget.TimeFormat

class ChatAdapter (data: MutableList<ChatBean>) : BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder>(data) {

    private var listener: OnItemClickListener? = null
    /**
     * Created on the first image click and reused afterwards; each click replaces its photo list
     * with the clicked image.
     */
    private var mPhotoBrowserProcessor: PhotoBrowserProcessor? =null

    interface OnItemClickListener {
        fun onItemClick(position: Int)

        fun onItemLongClick(position: Int)

        fun onHomePage(sendUid : String)
    }

    fun setOnItemListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    init {
        addItemType(TEXT_SEND, R.layout.item_chat_text_send)
        addItemType(TEXT_RECEIVE, R.layout.item_chat_text_receive)
        addItemType(IMG_SEND, R.layout.item_chat_img_send)
        addItemType(IMG_RECEIVE, R.layout.item_chat_img_receive)
        addItemType(VIDEO_SEND, R.layout.item_chat_img_send)
        addItemType(VIDEO_RECEIVE, R.layout.item_chat_img_receive)
    }

    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        // Retracted items and items without a message bind nothing.
        if ( item.itemType==RETRACT)
            return
        if (item.message==null)
            return
        // The last item in data always shows its time. Any other item shows it only when its
        // creatAt is more than five minutes (300000 ms) later than that of data[position + 1]. For
        // example, 1000000 against 600000 differs by 400000, so the label appears, while 700000
        // against 600000 does not.
        if (helper.adapterPosition==data.size-1){
            helper.setText(R.id.tv_time, TimeFormat(mContext,item.message.creatAt.toLong()).getTime())
            helper.getView<View>(R.id.tv_time).visibility = View.VISIBLE
        }else
        {
            val preMsg = data[helper.adapterPosition+1]
            // If the neighbouring item or its message is null, the label is hidden.
            if (preMsg!=null&&preMsg.message!=null&&item.message!=null){
                val preTime = preMsg.message.creatAt.toLong()
                if (item.message.creatAt.toLong()-preTime>5*60*1000) {
                    helper.setText(R.id.tv_time, TimeFormat(mContext,item.message.creatAt.toLong()).getTime())
                    helper.getView<View>(R.id.tv_time).visibility = View.VISIBLE
                }
                else
                    helper.getView<View>(R.id.tv_time).visibility = View.GONE
            }else
                helper.getView<View>(R.id.tv_time).visibility = View.GONE
        }
        when (helper.itemViewType) {
            TEXT_SEND ,TEXT_RECEIVE -> {
                helper.setText(R.id.tv, item.message.message)
            }
            IMG_SEND , IMG_RECEIVE -> {
                // Images are decoded as bitmaps and center-cropped, with the background colour as
                // a placeholder. DiskCacheStrategy.ALL keeps both the source data and the
                // transformed result on disk.
                val options = RequestOptions()
                options.centerCrop()
                    .placeholder(R.color.background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(mContext).asBitmap().apply(options).load(item.message.message).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.iv))

                val nicei = helper.getView<NiceImageView>(R.id.iv)
                nicei.setOnClickListener {
                    if (mPhotoBrowserProcessor == null)
                        mPhotoBrowserProcessor = PhotoBrowserProcessor.with(item.message.message).setPhotos(mutableListOf(item.message.message))
                    // The photo list holds only the clicked image, so the start position is 0.
                    mPhotoBrowserProcessor!!.setPhotos(mutableListOf(item.message.message))
                        .setStartPosition(0)
                        .start(
                            ToolUtil.cast(
                                ActivityUtil.getActivity(mContext),
                                ComponentActivity::class.java
                            )

                        )
                }
            }
            // Video items set no content here. They still get the time label, avatar and progress
            // bar handled below.
            VIDEO_SEND, VIDEO_RECEIVE -> {

            }
        }
        Glide.with(mContext)
            .load(item.message.headUrl)
            .circleCrop()
            .placeholder(mContext.resources.getDrawable(R.drawable.mine_default))
            .into(helper.getView<ImageView>(R.id.iv_head))
        // The sender's uid from the bound message is passed on so the listener can open that
        // user's page.
        helper.getView<ImageView>(R.id.iv_head).setOnClickListener {
            listener?.onHomePage(item.message.sendUid)
        }
        // INVISIBLE rather than GONE keeps the bar's space, so the row layout does not shift when
        // the upload finishes.
        if (item.upload)
            helper.getView<View>(R.id.pb).visibility = View.INVISIBLE
        else
            helper.getView<View>(R.id.pb).visibility = View.VISIBLE
    }
}
