/*
 * Supplies string items to a spinner. getView builds the closed spinner face from
 * spinner_dropdown_layout with an icon on the right, and getDropDownView builds each open-list row
 * from spinner_item_layout. The caller marks the highlighted row through setClickPosition, and
 * getDropDownView compares each row's position against it. Each holder stores itself as its view's
 * tag, so a recycled view reuses its TextView lookup instead of finding it again.
 */
package com.j176163009.gkv.mvp.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j176163009.gkv.R;

import java.util.ArrayList;

public class MySpinnerAdapter extends BaseAdapter {
     private Context ctx;
     private ArrayList<String> dataList;
    /**
     * Defaults to 0, so the first row is highlighted until setClickPosition is called.
     */
    private int position;
    private LayoutInflater li;

    public MySpinnerAdapter(Context ctx, ArrayList<String> dataList){
         this.ctx=ctx;
         this.li=LayoutInflater.from(ctx);
         this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         if(convertView==null){
             convertView=View.inflate(ctx, R.layout.spinner_item_layout,null);
             // The holder constructor stores itself as the tag, so the getTag read below works for
             // both freshly inflated and recycled rows.
             holder=new ViewHolder(convertView);
         }
         holder=(ViewHolder) convertView.getTag();
         final String item = getItem(position);
        // Only the clicked row gets the highlight colour and background; other rows get back
        // the colour and background they were inflated with.
        if (this.position==position){
             holder.goods.setTextColor(ctx.getResources().getColor(R.color.text_color1));
             holder.goods.setBackground(ctx.getResources().getDrawable(R.drawable.shape_rectangle_move_in_unclick));
         } else {
             // A recycled row may still carry the highlight from an earlier position, so it must
             // be reset explicitly here.
             holder.goods.setTextColor(holder.defaultColors);
             holder.goods.setBackground(holder.defaultBackground);
         }
         holder.goods.setText(item);
         return convertView;
    }
    public void setClickPosition(int position) {
        this.position = position;

    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        MyViewHolder holder;
        if (v == null) {
            v = View.inflate(ctx, R.layout.spinner_dropdown_layout,null);
            holder = new MyViewHolder(v);
        }
        holder = (MyViewHolder) v.getTag();
        // A null item leaves whatever text the recycled view already showed.
        if(getItem(position)!=null) {
          holder.goods.setText(getItem(position));
        }
        Drawable drawable=ctx.getResources().getDrawable(R.drawable.spinner_icon);
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        holder.goods.setCompoundDrawables(null,null,drawable,null);
        return v;
    }
    class ViewHolder{
         TextView goods;
         ColorStateList defaultColors;
         Drawable defaultBackground;

         public ViewHolder(View convertView) {
              goods=(TextView)convertView.findViewById(R.id.goods);
              // Captured once, right after inflation and before any highlight is applied, so these
              // are the values the else branch restores.
              defaultColors=goods.getTextColors();
              defaultBackground=goods.getBackground();
             convertView.setTag(this);
         }
     }
      class MyViewHolder{
        TextView goods;
        public MyViewHolder(View v){
            goods=(TextView)v.findViewById(R.id.goods);
            v.setTag(this);
        }
    }
}
