// Stand-in for XPopup's XPopupUtils (com.lxj.xpopup 1.8.x), which no registry serves.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    /** The height of the window area, in px. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
