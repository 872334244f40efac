// Stand-in for ToastUtils (com.hjq.toast), which no registry serves: keeps the Application
// that toasts are shown with, and shows each text as a short android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application application) {
        ToastUtils.application = application;
    }

    public static void show(CharSequence text) {
        // Shown on the calling thread, whereas the library posts each toast to the main thread.
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
