/*
 * A single callback through which a FlowTagLayout reports a tag tap, passing the layout itself so
 * one listener can serve several layouts.
 */
package com.j176163009.gkv.mvp.view.widget.flowtaglayout;

import android.view.View;

import java.util.List;

/**
 * A tag was tapped: view is the view inside the tag that took the tap, selectedList the tapped
 * tag's position.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout layout, View view, List<Integer> selectedList);
}
