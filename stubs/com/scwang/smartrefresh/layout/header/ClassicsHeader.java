// Stand-in for SmartRefreshLayout 1.1.0's ClassicsHeader (com.scwang.smartrefresh), which no registry
// serves: a progress image, a title and the time of the last refresh, written with the header's
// time format when a refresh ends.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static final int ID_IMAGE_PROGRESS = View.generateViewId();

    private final TextView title;
    private final TextView lastUpdate;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        ImageView progress = new ImageView(context);
        progress.setId(ID_IMAGE_PROGRESS);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(size / 8, 0xFF999999);
        progress.setImageDrawable(ring);
        addView(progress, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setText("下拉可以刷新");
        lastUpdate = new TextView(context);
        texts.addView(title);
        texts.addView(lastUpdate);
        addView(texts);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
            lastUpdate.setTextColor(colors[1]);
        }
    }

    @Override
    public void onStartRefresh() {
        // Only the title changes; the library's header also spins its progress image while
        // refreshing.
        title.setText("正在刷新...");
    }

    @Override
    public void onFinishRefresh(boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
        if (success) {
            lastUpdate.setText(timeFormat.format(new Date()));
        }
    }
}
