/*
 * Holds an inflated gallery item view and exposes it through getView (the same view as itemView),
 * where RecyclerViewAdapter attaches its click handler.
 */
package com.j176163009.gkv.mvp.view.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private View view;

    public RecyclerViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
