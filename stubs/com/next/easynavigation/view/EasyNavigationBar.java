// Stand-in for EasyNavigationBar (com.next.easynavigation), a bottom tab bar that no registry
// serves. The built code only names the type, so it is a plain horizontal LinearLayout for now.
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EasyNavigationBar extends LinearLayout {

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
