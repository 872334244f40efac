// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting), which no registry serves:
// one point: x, y and an optional icon drawn at it.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private final float mX;
    private final float mY;
    private final Drawable mIcon;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Drawable icon) {
        mX = x;
        mY = y;
        mIcon = icon;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
