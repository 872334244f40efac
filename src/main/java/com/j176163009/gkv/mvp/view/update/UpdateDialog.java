package com.j176163009.gkv.mvp.view.update;

import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.j176163009.gkv.R;
import com.j176163009.gkv.mvp.view.widget.AppUtil;

/**
 * The app-update prompt: what the new version brings, "update now", and "later" unless the
 * update is forced. Updating hands the package to the device's download manager.
 */
public class UpdateDialog extends DialogFragment {
    private final String downloadUrl;
    private final String description;
    private final boolean isForce;

    public UpdateDialog(String downloadUrl, String description, String isForce) {
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.isForce = "true".equals(isForce);
    }

    public UpdateDialog() {
        this("", "", "false");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A copy the system recreates closes: the main screen checks the version again and opens
        // its own.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(!isForce);
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        ((TextView) view.findViewById(R.id.update_content)).setText(description);
        View cancel = view.findViewById(R.id.update_cancel);
        cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.update_ensure).setOnClickListener(v -> download());
        return view;
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(getString(R.string.app_name))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, "gkv.apk");
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        AppUtil.INSTANCE.showToast("正在下载新版本");
        if (!isForce) {
            dismiss();
        }
    }
}
