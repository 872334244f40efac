// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner 2.1.x), which no registry
// serves: one page's views; initView once when the page view is made, updateUI for each item shown.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
