/*
 * Binds one comment row in a list: the avatar, the nickname or an anonymous label, the text, an
 * optional store reply, and a grid of the comment's images. The nested Adapter feeds the image
 * grid. With exactly one image it uses a single-image layout, otherwise a grid layout. Tapping an
 * image opens a photo browser at that image's position, and the browser finds the matching
 * thumbnail again through the attached box. The holder creates its Adapter on the first bind and
 * keeps it for later binds, swapping in the new image list and refreshing it each time.
 */
package com.j176163009.gkv.mvp.view.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ComponentActivity;

import com.j176163009.commend_lib.baseadapter.base.BaseSimpleRecyclerViewHolder;
import com.j176163009.commend_lib.baseadapter.imageloader.ImageLoaderManager;
import com.j176163009.commend_lib.baseadapter.photobrowser.PhotoBrowserProcessor;
import com.j176163009.commend_lib.baseadapter.recyclerviewbox.RecyclerViewBox;
import com.j176163009.commend_lib.baseadapter.recyclerviewbox.layoutmanager.NineGridLayoutManager;
import com.j176163009.commend_lib.baseadapter.utils.ActivityUtil;
import com.j176163009.commend_lib.baseadapter.utils.DPImageView;
import com.j176163009.commend_lib.baseadapter.utils.ToolUtil;
import com.j176163009.commend_lib.baseadapter.utils.UIHelper;
import com.j176163009.gkv.R;
import com.j176163009.gkv.mvp.model.entity.CommentData;

import java.util.ArrayList;
import java.util.List;

public class CommentCircleViewHolder extends BaseSimpleRecyclerViewHolder<CommentData> {

    DPImageView ivAvatar;
    TextView tvNick, tvContent;
    RecyclerViewBox rvBox;
    Adapter mAdapter;
    /**
     * Holds the store name of the most recently bound comment and is used only as the bold prefix
     * of the reply line.
     */
    private String storeName = "";
    NineGridLayoutManager manager;
    TextView reply;

    public CommentCircleViewHolder(View itemView) {
        super(itemView);
        ivAvatar = (DPImageView) itemView.findViewById(R.id.iv_avatar);
        tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        rvBox = (RecyclerViewBox) itemView.findViewById(R.id.rv_box);
        reply = (TextView) itemView.findViewById(R.id.reply);
    }

    @Override
    public int inflateLayoutResourceId() {
        return R.layout.item_friend_circle;
    }

    @Override
    public void onBindData(CommentData model, int position) {
        // Each bind creates a fresh grid layout manager with 8dp spacing converted to pixels,
        // replacing the one from the previous bind.
        manager = new NineGridLayoutManager(UIHelper.dip2px(8.0F));
        rvBox.setLayoutManager(manager);
        ImageLoaderManager.INSTANCE.loadImage(ivAvatar, model.getHeadUrl());
        tvContent.setText(model.getContent());
        storeName = model.getStoreName();
        // The anonymity flag arrives as text: only the exact string "true" shows the anonymous
        // label, and any other value shows the user name.
        if (model.isAnonymous().equals("true")) {
            tvNick.setText("匿名");
        } else {
            tvNick.setText(model.getUserName());
        }
        if (model.getReplyContent() != null) {
            // Only the prefix is bolded. With store name "A" the prefix "A 回复：" has length 5, so
            // the span covers 0 to 5. SPAN_EXCLUSIVE_EXCLUSIVE keeps the reply text appended
            // afterwards from inheriting the bold style.
            SpannableStringBuilder builder = new SpannableStringBuilder(storeName + " 回复：");
            int length = builder.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder styleBuiler = new SpannableStringBuilder(builder);
            reply.setText(styleBuiler.append(model.getReplyContent()));
            reply.setVisibility(View.VISIBLE);
        } else {
            // Because rows are recycled, the reply view must be hidden explicitly here, or a row
            // that earlier showed a reply would keep it. GONE also removes the space it took.
            reply.setVisibility(View.GONE);
        }

        // The adapter is created and attached to the box only on the first bind. Later binds reuse
        // it and replace its data instead of setting a new adapter.
        if (mAdapter == null) {
            mAdapter = new Adapter(model.getImgList());
            rvBox.setAdapter(mAdapter);
        } else {
            // When the adapter has no list yet, or the new list is null or empty, the model's list
            // is assigned directly. getItemCount treats null and empty alike as zero items.
            if (mAdapter.data != null && !ToolUtil.isEmpty(model.getImgList())) {
                // copy so that the previous item's list is left untouched
                mAdapter.data = new ArrayList<>(model.getImgList());
            } else {
                mAdapter.data = model.getImgList();
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter for the image grid inside a comment row; it also acts as the click listener for
     * every image it binds.
     */
    static class Adapter extends RecyclerViewBox.Adapter implements View.OnClickListener {


        /**
         * May be null or empty. It is replaced from outside on each rebind, so it always reflects
         * the comment that was bound last.
         */
        List<String> data;

        /**
         * Captured when the adapter is attached. The photo browser's exit provider uses it to look
         * up the holder currently shown at a position.
         */
        private RecyclerViewBox mRecyclerViewBox;
        /**
         * Built on the first image tap and reused for later taps. Its photos are reset on every
         * tap.
         */
        private PhotoBrowserProcessor mPhotoBrowserProcessor;

        public Adapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return ToolUtil.isEmpty(data) ? 0 : data.size();
        }

        @Override
        public void onAttachedToRecyclerViewBox(RecyclerViewBox recyclerViewBox) {
            super.onAttachedToRecyclerViewBox(recyclerViewBox);
            mRecyclerViewBox = recyclerViewBox;

        }

        @Override
        public RecyclerViewBox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout is chosen from the total item count, not from viewType. Exactly one image
            // gets the single-image layout, while two or more get the nine-grid cell layout.
            return getItemCount() == 1 ? new SingleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ninegrid_image_single_view, parent, false))
                    : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ninegrid_image_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewBox.ViewHolder holder, int position) {
            ImageView iv = null;
            if (holder instanceof SingleViewHolder) {
                iv = ((SingleViewHolder) holder).iv;
            } else if (holder instanceof ViewHolder) {
                iv = ((ViewHolder) holder).iv;
            }
            // A holder of any other type is left unbound.
            if (iv == null) return;
            iv.setOnClickListener(this);
            // The adapter position is stored on the view so onClick can open the browser at the
            // tapped image.
            iv.setTag(R.id.friend_circle_imageview_tag, position);

            // A URL that fails to load shows the mine_default drawable instead.
            ImageLoaderManager.INSTANCE.option().setError(R.drawable.mine_default).loadImage(iv, data.get(position));

        }


        @Override
        public void onClick(View view) {

            // Only ImageViews are handled; they are also the only views this adapter registers
            // itself on.
            if (view instanceof ImageView) {
                if (mPhotoBrowserProcessor == null) {
                    // The exit view provider maps the browser's current index back to that image's
                    // view in the box. It returns null when no holder of a known type is found at
                    // that position.
                    mPhotoBrowserProcessor = PhotoBrowserProcessor.Companion.with(data)
                            .setExitViewProvider((convertView, currentPos) -> {
                                RecyclerViewBox.ViewHolder holder = mRecyclerViewBox.findViewHolderForPosition(currentPos);
                                return holder instanceof SingleViewHolder ? ((SingleViewHolder) holder).iv : holder instanceof ViewHolder ? ((ViewHolder) holder).iv : null;
                            });
                }
                // Reads back the position saved at bind time, passing 0 as the fallback value.
                int position = ToolUtil.cast(view.getTag(R.id.friend_circle_imageview_tag), Integer.class, 0);
                // The photos are set again on every tap because rebinding swaps data for a new
                // list, while the processor was first created with an earlier one.
                mPhotoBrowserProcessor.setPhotos(data)
                        .fromView((ImageView) view)
                        .setStartPosition(position)
                        .start(ToolUtil.cast(ActivityUtil.getActivity(view.getContext()), ComponentActivity.class));
            }
        }

        /**
         * Grid cell holder. It differs from SingleViewHolder only in the layout it is inflated
         * from; both find their image at iv_img.
         */
        class ViewHolder extends RecyclerViewBox.ViewHolder {

            ImageView iv;

            ViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) findViewById(R.id.iv_img);

            }
        }

        class SingleViewHolder extends RecyclerViewBox.ViewHolder {

            ImageView iv;

            SingleViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) findViewById(R.id.iv_img);
            }
        }
    }
}
