// Stand-in for Banner (com.zk.banner), an image banner view that no registry serves. The model
// only carries it in an event, so it is a plain FrameLayout for now.
package com.zk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
