/*
 * Declares two click callbacks for vote items, each given the clicked image and its index.
 */
package com.j176163009.gkv.mvp.model.callback;

import android.widget.ImageView;

public interface OnVoteItemClickListener {
    void onVoteClick(ImageView imageView, int index);

    void onAskForVoteClick(ImageView imageView, int index);
}
