// Stand-in for LikeButton (com.like), a like toggle view that no registry serves. The contracts and
// presenters only pass it back to the view, so it is a plain View for now.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    public LikeButton(Context context) {
        super(context);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
