/*
 * A mutable value object that carries an offset, a scroll height, a color and a string tag
 * together, so a single object can pass all four values at once. Each field is set by the
 * constructor and can be read or replaced through its getter and setter; the class does not check
 * any of the values.
 */
package com.j176163009.gkv.mvp.model.callback;

public class OffsetEvent {
    private int offset;
    private int scrollHeight;
    private int vibrantColor;
    private String tag;

    public OffsetEvent(int offset, int scrollHeight, int vibrantColor, String tag) {
        this.offset = offset;
        this.scrollHeight = scrollHeight;
        this.vibrantColor = vibrantColor;
        this.tag = tag;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getScrollHeight() {
        return scrollHeight;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }

    public int getVibrantColor() {
        return vibrantColor;
    }

    public void setVibrantColor(int vibrantColor) {
        this.vibrantColor = vibrantColor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
