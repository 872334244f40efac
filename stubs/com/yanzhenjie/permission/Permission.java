// Stand-in for AndPermission's Permission (com.yanzhenjie.permission), which no registry serves:
// the names of the permissions the app asks for.
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
