/*
 * Feeds a gallery that seems endless. It reports Integer.MAX_VALUE items and maps each position
 * back onto the titles and pics lists with a modulo, so the same entries repeat forever. Each item
 * view is sized to a fifth of the screen width, then bound with an image and a title and tagged
 * with its raw position. A registered click listener receives that position both as a string and
 * as an int.
 */
package com.j176163009.gkv.mvp.view.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.j176163009.commend_lib.baseadapter.imageloader.ImageLoaderManager;
import com.j176163009.gkv.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Titles set the cycle length, and pics is indexed the same way, so pics needs at least as
     * many entries as titles.
     */
    private List<String> titles;
    private List<String> pics;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RecyclerViewAdapter(Context context, List<String> titles, List<String> pics) {
        this.mContext = context;
        this.titles = titles;
        this.pics = pics;
    }

    /***
     * 创建viewHolder
     ***/
    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's own root params are dropped and replaced just
        // below.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_recycler_gallery_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is a fifth of the screen width in pixels, so a 1080 px screen gives 216 px per
        // item, while height stays wrap_content.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels/5;
        view.setLayoutParams(params);
        return new RecyclerViewHolder(view);
    }

    /****
     * 绑定viewholder
     ****/
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        ImageView img = holder.itemView.findViewById(R.id.img);
        // position % titles.size() wraps the huge adapter positions, so with 3 titles position 7
        // shows entry 1, and titles must not be empty or the modulo divides by zero.
        ImageLoaderManager.INSTANCE.loadImage(img,pics.get(position%titles.size()));
        TextView text = holder.itemView.findViewById(R.id.title);
        text.setText(titles.get(position%titles.size()));
        // The tag holds the raw position, not the wrapped index, so position 7 reaches the
        // listener as data "7" even though entry 1 is shown.
        holder.itemView.setTag(position);

        holder.getView().setOnClickListener(
                v -> {
            // The listener is read at click time, so one set after binding still gets clicks.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, v.getTag().toString(), position);
            }
        });
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View occurView, String data, int position);
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    @Override
    public int getItemCount() {
        // Reporting the largest int means scrolling never reaches an end, and onBindViewHolder
        // folds every position back into the real data.
        return Integer.MAX_VALUE;
    }

}
