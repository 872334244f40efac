/*
 * Builds a new static instance on each init call and holds the context only through a weak
 * reference, so this helper never keeps it alive. Calls chain from init through showDialog or
 * isMain and end at checkVersion. checkVersion casts the context to Activity to reach its fragment
 * manager, so init must receive an Activity.
 */
package com.j176163009.gkv.mvp.view.update;

import android.app.Activity;
import android.content.Context;

import com.j176163009.gkv.mvp.view.widget.dialog.LoadingDialogUtils;

import java.lang.ref.WeakReference;

public class AppUpDateUtils {
    private static AppUpDateUtils mUtils;
    private boolean isMain;

    private AppUpDateUtils(WeakReference<Context> _mContext) {
        this.wr = _mContext;
    }

    private WeakReference<Context> wr;

    public static AppUpDateUtils init(Context mContext) {
        WeakReference<Context> _mContext = new WeakReference<Context>(mContext);
        mUtils = new AppUpDateUtils(_mContext);
        return mUtils;
    }
    public AppUpDateUtils showDialog(){
        // The context may already have been collected, in which case no dialog is shown but
        // chaining still returns this.
        if (wr.get()!=null){
            LoadingDialogUtils.createLoadingDialog(wr.get()).show();
        }
        return this;
    }
    public AppUpDateUtils isMain(){
        isMain=true;
        return this;
    }
    public void checkVersion(String downloadUrl,String description,String isForce) {
        if (wr.get()==null){
            return;
        }
        // Without both a download URL and a description no dialog is shown.
        if (downloadUrl != null &&  description != null) {
            UpdateDialog updateDialog = new UpdateDialog(downloadUrl, description, isForce);
            // Throws ClassCastException if init was given a non-Activity context.
            updateDialog.show(((Activity)wr.get()).getFragmentManager(), "UpdateDilog");
        }
    }
}
