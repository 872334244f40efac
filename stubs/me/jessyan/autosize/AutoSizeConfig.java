// Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), which no registry
// serves: keeps the settings; it does no screen-density adaptation.
package me.jessyan.autosize;

import android.app.Application;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private boolean customFragment;
    private onAdaptListener onAdaptListener;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    AutoSizeConfig init(Application application) {
        this.application = application;
        return this;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        // Kept but never called here, while AndroidAutoSize calls it before and after it adapts
        // each screen.
        this.onAdaptListener = onAdaptListener;
        return this;
    }
}
