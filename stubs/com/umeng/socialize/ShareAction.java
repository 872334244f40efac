// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves; sharing is
// an outside service. open() puts up a share board that shows nothing: a test taps a button of the
// last board opened with ShareAction.openBoard().tap(...), which calls the app's ShareBoardlistener.
// share() records the share (ShareAction.shared()) and answers the app's UMShareListener with
// onStart and then onResult, as a share that went through.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public class ShareAction {
    private static ShareAction openBoard;
    private static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<>());

    private final List<SnsPlatform> platforms = new ArrayList<>();
    private final List<SnsPlatform> ownButtons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    /**
     * The activity is ignored here, whereas Umeng's ShareAction shows its board and starts shares
     * from it.
     */
    public ShareAction(Activity activity) {
    }

    /** The last share board opened, or null. */
    public static ShareAction openBoard() {
        return openBoard;
    }

    /** Every share made so far, oldest first. */
    public static List<ShareAction> shared() {
        return new ArrayList<>(SHARED);
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms.clear();
        for (SHARE_MEDIA media : platforms) {
            this.platforms.add(new SnsPlatform(media.name(), media.name(), media));
        }
        return this;
    }

    /** Adds a button of the app's own; icon and grayIcon name its drawables. */
    public ShareAction addButton(String showWord, String keyWord, String icon, String grayIcon) {
        ownButtons.add(new SnsPlatform(showWord, keyWord, SHARE_MEDIA.MORE));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        openBoard = this;
    }

    /** Taps the board's button of the platform. */
    public void tap(SHARE_MEDIA platform) {
        tap(platforms, button -> button.mPlatform == platform, platform);
    }

    /** Taps the app's own button with this show word. */
    public void tap(String showWord) {
        tap(ownButtons, button -> button.mShowWord.equals(showWord), showWord);
    }

    private void tap(List<SnsPlatform> buttons, Predicate<SnsPlatform> which, Object name) {
        for (SnsPlatform button : buttons) {
            if (which.test(button)) {
                if (boardListener != null) {
                    boardListener.onclick(button, button.mPlatform);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no button " + name + " on the share board");
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Every share succeeds here: onError and onCancel are never called, unlike Umeng, which calls
     * them when a platform fails or the user backs out.
     */
    public void share() {
        SHARED.add(this);
        if (callback != null) {
            callback.onStart(platform);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(platform));
        }
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }
}
