// Stand-in for BRVAH 2.x's BaseItemDraggableAdapter (com.chad.library), which no registry serves. The
// app uses it as a plain adapter (no drag or swipe is switched on), so it is one.
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
