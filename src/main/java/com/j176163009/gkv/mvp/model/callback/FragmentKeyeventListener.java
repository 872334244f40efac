package com.j176163009.gkv.mvp.model.callback;

import android.view.MotionEvent;

/**
 * Callback through which a fragment receives a touch event; the boolean result reports whether the
 * event was handled.
 */
public interface FragmentKeyeventListener {
     /**
      * Implement keyevent of fragment
      * @param event
      */
     public boolean onFragmentKeyEvent(MotionEvent event);
}
