package com.j176163009.gkv.mvp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.j176163009.gkv.R;
import com.j176163009.gkv.mvp.model.entity.GiftDatas;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/**
 * Adapts one page of a paged gift grid. The full gift list is passed in along with a page index,
 * and each page shows up to eight gifts. Count, item lookup and item ids all add the page offset
 * curIndex * pageSize to the position within the page. getView reuses recycled views through a
 * tagged ViewHolder, shows the gift picture and its reward amount, and switches the cell between a
 * selected state and an unselected state.
 */
public class GiftGridViewAdapter extends BaseAdapter {


    private int curIndex;//表示第几页
    private final LayoutInflater inflater;
    private int pageSize = 8;//每一页包含8个礼物
    private List<GiftDatas> mDatas;

    private OnItemClickListener listener = null;
    private Context mContext;

    public GiftGridViewAdapter(Context context, List<GiftDatas> datas, int curIndex) {
       /*  三个参数
        *   context上下文，构造方法中需要，来获取布局填充器
        *   datas礼物集合
        *   curIndex表示第几页*/
        inflater = LayoutInflater.from(context);
        mDatas = datas;
        this.curIndex = curIndex;
        mContext = context;
    }

    //当前页的礼物个数
    @Override
    public int getCount() {
       /*  最后一页的数据可能不足一整页，此时只返回剩余的个数，
        *   否则返回单页的个数pageSize*/
        int count = mDatas.size() <= (curIndex + 1) * pageSize ? mDatas.size() - curIndex * pageSize : pageSize;
        // Example with 20 gifts. On page 2, 20 <= 24, so the count is 20 - 16 = 4. On page 0, 20 >
        // 8, so the count is a full page of 8.
        return count;
    }


    //因为传入的集合mDatas是所有礼物的集合，这里获取某一个礼物时，要在编号上加上整体偏移量
    //curIndex*pageSize
    @Override
    public GiftDatas getItem(int position) {
        // Example: position 3 on page 1 maps to index 3 + 8 = 11 of the full list.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        //同理id也要加上偏移量
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Views are inflated and their children looked up only once. The holder is then cached in
        // the view's tag, and recycled views recover it with getTag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_gift, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_number);
            holder.iv = (ImageView) convertView.findViewById(R.id.giftPic);
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.send = (TextView) convertView.findViewById(R.id.tv_sendBut);
            holder.dxtNum1 = (TextView) convertView.findViewById(R.id.dxtNum1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GiftDatas item = getItem(position);
        // The format uses the default locale's decimal separator, no grouping, and at most six
        // fraction digits. For example, 1234.5 becomes "1234.5DXT" rather than "1,234.5DXT". Extra
        // digits are rounded with HALF_DOWN.
        NumberFormat currency = NumberFormat.getNumberInstance();
        currency.setGroupingUsed(false);
        currency.setMaximumFractionDigits(6);
        currency.setRoundingMode(RoundingMode.HALF_DOWN);

        holder.tv.setText(currency.format(item.getRewardToken()) + "DXT");
        holder.dxtNum1.setText(currency.format(item.getRewardToken()) + "DXT");
        Glide.with(mContext).load(item.getPic()).into(holder.iv);

        // Both branches set the background and the visibility of all three toggled views, so a
        // recycled cell never keeps the previous gift's selection state.
        if (item.isSelected()) {
            holder.item_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_light_pink_top_radius));
            holder.send.setVisibility(View.VISIBLE);
            holder.dxtNum1.setVisibility(View.INVISIBLE);
            holder.tv.setVisibility(View.VISIBLE);
        } else {
            holder.send.setVisibility(View.INVISIBLE);
            holder.tv.setVisibility(View.INVISIBLE);
            holder.dxtNum1.setVisibility(View.VISIBLE);
            holder.item_layout.setBackgroundDrawable(null);
        }
        return convertView;
    }

    /**
     * 事件点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RelativeLayout relativeLayout);
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * 优化listview
     */
    class ViewHolder {
        public RelativeLayout item_layout;
        public ImageView iv;
        public TextView tv, send, dxtNum1;
    }

}
