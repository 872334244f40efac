/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, which is why
 * isViewFromObject only compares identity. destroyItem removes it again. getItemPosition keeps the
 * PagerAdapter default of POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages that
 * already exist. A null list counts as zero pages.
 */
package com.j176163009.gkv.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GiftViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;
    private Context mContext;
    public GiftViewPagerAdapter(List<View> mViewList, Context mContext) {
        this.mViewList = mViewList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));

    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);

    }
    //初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);

        return view;
    }
}
