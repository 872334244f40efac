// Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize), which no registry serves:
// hands the Application to AutoSizeConfig; it does no screen-density adaptation.
package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }
}
