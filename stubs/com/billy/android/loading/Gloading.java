// Stand-in for Gloading (com.billy.android.loading), a status-view (loading/empty/error) library
// that no registry serves: keeps the debug flag and the default Adapter that builds those views, and
// lays the view of a status over an activity's content (wrap).
package com.billy.android.loading;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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

    /**
     * Nothing reads the flag here, while Gloading logs its steps when debug is on.
     */
    public static void debug(boolean debug) {
        Gloading.debug = debug;
    }

    public static void initDefault(Adapter adapter) {
        defaultAdapter = adapter;
    }

    /**
     * This makes a new instance on each call, while Gloading's getDefault keeps one shared
     * instance.
     */
    public static Gloading getDefault() {
        return new Gloading();
    }

    /** A holder that shows the status views over the activity's content. */
    public Holder wrap(Activity activity) {
        return new Holder(activity, (ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static class Holder {
        private final Context context;
        private final ViewGroup parent;
        private View statusView;

        Holder(Context context, ViewGroup parent) {
            this.context = context;
            this.parent = parent;
        }

        public void showEmpty() {
            show(STATUS_EMPTY_DATA);
        }

        private void show(int status) {
            View view = defaultAdapter.getView(context, statusView, status);
            if (view != statusView) {
                if (statusView != null) {
                    parent.removeView(statusView);
                }
                parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                statusView = view;
            }
        }
    }
}
