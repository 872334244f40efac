// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), which no registry serves. Sharing is
// an outside service: no platform app answers here, so there is no result to pass on, and release
// lets go of the context.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private Context context;

    public static UMShareAPI get(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    /** The answer of a platform app to a share; none comes from the stand-in's platforms. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        context = null;
    }
}
