/*
 * Declares a setup contract for a rising-number view: the number and duration methods return a
 * RiseNumberTextView so calls can be chained before start(), and setOnEnd registers an end
 * listener.
 */
package com.j176163009.gkv.mvp.model.callback;

import com.j176163009.gkv.mvp.view.widget.RiseNumberTextView;

public interface RiseNumberBase {

    RiseNumberTextView withNumber(float number);

    RiseNumberTextView withNumber(float number, boolean flag);

    RiseNumberTextView withNumber(int number);

    RiseNumberTextView setDuration(long duration);

    void start();

    void setOnEnd(RiseNumberTextView.EndListener callback);

}
