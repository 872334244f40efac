// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting), which no registry serves:
// an axis: its range (the data's unless set), label count, label formatter, grid dashes, limit
// lines and colours. setDrawScale (not in the library; the app calls it) turns the axis's tick
// marks on or off.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private IAxisValueFormatter mValueFormatter;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private int mLabelCount = 6;
    private DashPathEffect mGridDashEffect;
    private boolean mDrawScale = true;
    private int mAxisLineColor = Color.GRAY;

    public float getAxisMinimum() {
        // Unset, this gives 0; the library gives the minimum it computed from the data.
        return mAxisMinimum != null ? mAxisMinimum : 0f;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum != null ? mAxisMaximum : 0f;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** The set minimum, or the given data minimum when none is set. */
    public float minimumOr(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }

    public float maximumOr(float dataMax) {
        return mAxisMaximum != null ? mAxisMaximum : dataMax;
    }

    /** count is kept within 2..25; the labels go at equal steps from the minimum to the maximum, forced or not. */
    public void setLabelCount(int count, boolean force) {
        // force is ignored here; the library keeps it and spaces labels evenly only when it is
        // set.
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            // The library's default picks its decimal digits from the label spacing; this one
            // always allows up to two.
            final DecimalFormat format = new DecimalFormat("0.##");
            mValueFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return format.format(value);
                }
            };
        }
        return mValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashEffect;
    }

    public void setDrawScale(boolean drawScale) {
        mDrawScale = drawScale;
    }

    public boolean isDrawScaleEnabled() {
        return mDrawScale;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
