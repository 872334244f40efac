// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry serves. start() only
// checks the permissions already held (ContextCompat.checkSelfPermission) and calls the granted
// action if all are held, else the denied action; it shows no system permission dialog.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    private AndPermission() {
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static final class Request {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            boolean all = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                }
            }
            Action<List<String>> action = all ? granted : denied;
            if (action != null) {
                // Either action gets every requested permission here; AndPermission gives the
                // denied action only the refused ones and the granted action only those it got.
                action.onAction(Arrays.asList(permissions));
            }
        }
    }
}
