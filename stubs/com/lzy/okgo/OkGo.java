// Stand-in for OkGo (com.lzy.okgo), an HTTP library that no registry serves: keeps the
// Application it is initialised with.
package com.lzy.okgo;

import android.app.Application;

public class OkGo {
    private static Application context;

    public static void init(Application app) {
        context = app;
    }
}
