// Stand-in for Umeng's MobclickAgent (com.umeng.analytics), an analytics service. The served
// analytics 8.0.0 jar needs Umeng's common jar, which fails bytecode verification under
// Robolectric, so this plain stand-in keeps the page collection mode and reports nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** The screen's session and page counts: nothing is reported. */
    public static void onResume(android.content.Context context) {
    }

    /**
     * These are empty too, whereas Umeng times sessions and pages from them.
     */
    public static void onPause(android.content.Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /** A counted event (a banner or section tapped): nothing is reported. */
    public static void onEvent(android.content.Context context, String eventId) {
    }
}
