// Stand-in for Umeng's UMSLEnvelopeBuild (com.umeng.commonsdk.stateless), an internal class of the
// common SDK that the app reads the application context from; UMConfigure.init sets it.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;
}
