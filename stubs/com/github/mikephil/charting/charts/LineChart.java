// Stand-in for MPAndroidChart 3.0.3's LineChart (com.github.mikephil.charting), which no registry
// serves. It keeps the data and settings the app gives and draws them plainly: each line (straight
// or bezier) with its fill, circles, values and entry icons; the left axis's labels (through its
// value formatter), dashed grid lines, tick marks, zero line and limit lines; the X axis's labels
// when it is enabled; the description; the selected point's highlight lines and the marker. A tap
// selects the entry nearest in x (onValueSelected), or none when there is no data
// (onNothingSelected). The right axis, the legend and zooming are kept as settings only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private boolean mDoubleTapToZoom = true;
    private final RectF mContent = new RectF();
    private float mXMin, mXMax, mYMin, mYMax;
    private float mDownX, mDownY;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getLineData() {
        return mData;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    private float dp(float value) {
        return value * mDensity;
    }

    /** Sets the content area and the x / y ranges from the axes and the data; false without data. */
    private boolean computeRanges() {
        if (mData == null || mData.getDataSetCount() == 0) {
            return false;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return false;
        }
        mXMin = mXAxis.minimumOr(xMin);
        mXMax = mXAxis.maximumOr(xMax);
        mYMin = mAxisLeft.minimumOr(yMin);
        mYMax = mAxisLeft.maximumOr(yMax);
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1;
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
        float pad = dp(12);
        boolean labelsOutside = mAxisLeft.isEnabled() && mAxisLeft.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mContent.set(pad + (labelsOutside ? dp(32) : 0), pad, getWidth() - pad, getHeight() - pad - (mXAxis.isEnabled() ? dp(14) : 0));
        return true;
    }

    private float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        if (!computeRanges()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", dp(12), getHeight() / 2f, mPaint);
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            drawYAxis(canvas);
        }
        if (mXAxis.isEnabled()) {
            drawXAxis(canvas);
        }
        for (LimitLine limit : mAxisLeft.getLimitLines()) {
            float y = py(limit.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(limit.getLineWidth()));
            mPaint.setColor(limit.getLineColor());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            mPaint.setTextSize(dp(limit.getTextSize()));
            text(canvas, limit.getLabel(), mContent.right - mPaint.measureText(limit.getLabel()), y - dp(4), limit.getTextSize(), limit.getTextColor());
        }
        for (ILineDataSet set : mData.getDataSets()) {
            drawLine(canvas, set);
        }
        if (mHighlight != null) {
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            float x = px(mHighlight.getX());
            float y = py(mHighlight.getY());
            if (set != null) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1));
                mPaint.setColor(set.getHighLightColor());
                if (set.isVerticalHighlightIndicatorEnabled()) {
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
            }
            if (mMarker != null) {
                mMarker.draw(canvas, x, y);
            }
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setTextSize(dp(mDescription.getTextSize()));
            text(canvas, mDescription.getText(), getWidth() - dp(8) - mPaint.measureText(mDescription.getText()),
                    getHeight() - dp(8), mDescription.getTextSize(), mDescription.getTextColor());
        }
    }

    private void text(Canvas canvas, String text, float x, float y, float sizeDp, int color) {
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setColor(color);
        canvas.drawText(text, x, y, mPaint);
    }

    private void drawYAxis(Canvas canvas) {
        int count = mAxisLeft.getLabelCount();
        boolean inside = mAxisLeft.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        for (int i = 0; i < count; i++) {
            float value = mYMin + i * (mYMax - mYMin) / (count - 1);
            float y = py(value);
            gridLine(canvas, mAxisLeft, mContent.left, y, mContent.right, y);
            if (mAxisLeft.isDrawScaleEnabled()) {
                tick(canvas, mAxisLeft, mContent.left - dp(4), y, mContent.left, y);
            }
            String label = mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft);
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            float x = inside ? mContent.left + dp(4) : mContent.left - dp(6) - mPaint.measureText(label);
            text(canvas, label, x, y - dp(2), mAxisLeft.getTextSize(), mAxisLeft.getTextColor());
        }
        tick(canvas, mAxisLeft, mContent.left, mContent.top, mContent.left, mContent.bottom);
        if (mAxisLeft.isDrawZeroLineEnabled() && mYMin <= 0 && mYMax >= 0) {
            mPaint.setColor(mAxisLeft.getZeroLineColor());
            canvas.drawLine(mContent.left, py(0), mContent.right, py(0), mPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        int count = mXAxis.getLabelCount();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContent.bottom : mContent.top;
        for (int i = 0; i < count; i++) {
            float value = mXMin + i * (mXMax - mXMin) / (count - 1);
            float x = px(value);
            gridLine(canvas, mXAxis, x, mContent.top, x, mContent.bottom);
            if (mXAxis.isDrawScaleEnabled()) {
                tick(canvas, mXAxis, x, axisY, x, axisY + (bottom ? dp(4) : -dp(4)));
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            text(canvas, label, x - mPaint.measureText(label) / 2, bottom ? axisY + dp(14) : axisY - dp(4),
                    mXAxis.getTextSize(), mXAxis.getTextColor());
        }
        tick(canvas, mXAxis, mContent.left, axisY, mContent.right, axisY);
    }

    private void gridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.LTGRAY);
        mPaint.setPathEffect(axis.getGridDashPathEffect());
        canvas.drawLine(x0, y0, x1, y1, mPaint);
        mPaint.setPathEffect(null);
    }

    /** A line in the axis's line colour: the axis line, or a tick mark. */
    private void tick(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        Path line = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                line.lineTo(x, y);
            } else {
                float midX = (prevX + x) / 2;
                line.cubicTo(midX, prevY, midX, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(prevX, mContent.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                String value = String.valueOf(e.getY());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                text(canvas, value, x - mPaint.measureText(value) / 2, y - dp(6), set.getValueTextSize(), set.getColor());
            }
            Drawable icon = e.getIcon();
            if (icon != null) {
                int w = Math.max(icon.getIntrinsicWidth(), 1) / 2;
                int h = Math.max(icon.getIntrinsicHeight(), 1) / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                selectAt(event.getX());
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void selectAt(float touchX) {
        Entry nearest = null;
        int nearestSet = -1;
        if (computeRanges()) {
            float best = Float.MAX_VALUE;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(px(e.getX()) - touchX);
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        if (nearest == null) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            Highlight highlight = new Highlight(nearest.getX(), nearest.getY(), nearestSet);
            mHighlight = highlight;
            if (mMarker != null) {
                mMarker.refreshContent(nearest, highlight);
            }
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(nearest, highlight);
            }
        }
        invalidate();
    }
}
