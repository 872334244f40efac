// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config), which no registry
// serves with a fitting API: the request code, selection modes and result extra.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
