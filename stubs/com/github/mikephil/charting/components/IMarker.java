// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting), which no registry serves:
// the view drawn at the selected point.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Where the marker's top left goes, from the point. */
    MPPointF getOffset();

    /** Called when a point is selected, before the marker is drawn for it. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
