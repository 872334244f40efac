/*
 * A mutable holder that pairs a color with a Banner and a boolean flag. The no-argument
 * constructor leaves the color at 0, the banner null and the flag false until the setters fill
 * them in.
 */
package com.j176163009.gkv.mvp.model.callback;

import com.zk.banner.Banner;

public class UpdateColorEvent {

    private int color;

    private Banner banner;

    private boolean colorTag;

    public boolean getColorTag() {
        return colorTag;
    }

    public void setColorTag(boolean colorTag) {
        this.colorTag = colorTag;
    }

    public UpdateColorEvent(int color, Banner banner, boolean colorTag) {
        this.color = color;
        this.banner = banner;
        this.colorTag = colorTag;
    }

    public UpdateColorEvent() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
