// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk). The served common 9.4.4 jar fits the
// calls but fails bytecode verification under Robolectric (VerifyError in UMConfigure), so this
// plain stand-in keeps the settings, hands the application context to UMSLEnvelopeBuild as the SDK
// does, and reports nothing.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean processEvent;

    /**
     * deviceType and pushSecret are ignored and no SDK is started, unlike Umeng's init.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
    }

    public static void setProcessEvent(boolean processEvent) {
        UMConfigure.processEvent = processEvent;
    }
}
