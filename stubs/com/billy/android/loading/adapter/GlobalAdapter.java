// Stand-in for Gloading's GlobalAdapter (com.billy.android.loading.adapter), which no registry
// serves: shows a TextView naming the status, or nothing once loading succeeded.
package com.billy.android.loading.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.billy.android.loading.Gloading;

public class GlobalAdapter implements Gloading.Adapter {
    @Override
    public View getView(Context context, View convertView, int status) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        switch (status) {
            case Gloading.STATUS_LOADING:
                view.setText("加载中...");
                break;
            case Gloading.STATUS_LOAD_FAILED:
                view.setText("加载失败");
                break;
            case Gloading.STATUS_EMPTY_DATA:
                view.setText("暂无数据");
                break;
            default:
                view.setText("");
        }
        view.setVisibility(status == Gloading.STATUS_LOAD_SUCCESS ? View.GONE : View.VISIBLE);
        return view;
    }
}
