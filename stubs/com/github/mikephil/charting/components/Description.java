// Stand-in for MPAndroidChart 3.0.3 (com.github.mikephil.charting), which no registry serves:
// the text drawn at the chart's bottom right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * The library starts with "Description Label"; this stub starts empty.
     */
    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
