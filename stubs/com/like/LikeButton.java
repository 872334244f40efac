// Stand-in for LikeButton (com.like 0.2.x), a like toggle that no registry serves. A tap turns it
// liked or not and calls the listener's liked or unLiked; setLiked changes it silently. It shows a
// plain red dot when liked, a grey one when not.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private final GradientDrawable mDot = new GradientDrawable();
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDot.setShape(GradientDrawable.OVAL);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        mDot.setSize(size, size);
        setImageDrawable(mDot);
        showLiked();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!mLiked);
                if (mListener != null) {
                    if (mLiked) {
                        mListener.liked(LikeButton.this);
                    } else {
                        mListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean liked) {
        mLiked = liked;
        showLiked();
    }

    private void showLiked() {
        mDot.setColor(mLiked ? Color.RED : Color.LTGRAY);
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }
}
