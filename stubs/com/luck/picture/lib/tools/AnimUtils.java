// Stand-in for PictureSelector's AnimUtils (com.luck.picture.lib.tools), which no registry serves
// with a fitting API. The app calls four animations the library never had: a view sliding in from
// and out to a vertical offset, and fading in or out.
package com.luck.picture.lib.tools;

import android.view.View;

public final class AnimUtils {
    private static final long DURATION = 300;

    private AnimUtils() {
    }

    /** Shows the view and slides it up from offset pixels below to its place. */
    public static void startAppearanceAnimation(View view, int offset) {
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(offset);
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    /** Slides the view offset pixels down, then hides it. */
    public static void startDisappearanceAnimation(View view, int offset) {
        view.animate().translationY(offset).setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /** Shows the view, fading it in when animate is true. */
    public static void appear(View view, boolean animate) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(animate ? 0f : 1f);
        if (animate) {
            view.animate().alpha(1f).setDuration(DURATION).start();
        }
    }

    /** Hides the view, fading it out first when animate is true. */
    public static void disappear1(View view, boolean animate) {
        if (animate) {
            view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE)).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
