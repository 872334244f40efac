// Stand-in for Gloading (com.billy.android.loading), a status-view (loading/empty/error) library
// that no registry serves: keeps the debug flag and the default Adapter that builds those views.
package com.billy.android.loading;

import android.content.Context;
import android.view.View;

public class Gloading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static boolean debug;
    private static Adapter defaultAdapter;

    /** Builds (or updates convertView into) the view shown for a status. */
    public interface Adapter {
        View getView(Context context, View convertView, int status);
    }

    public static void debug(boolean debug) {
        Gloading.debug = debug;
    }

    public static void initDefault(Adapter adapter) {
        defaultAdapter = adapter;
    }
}
