// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib.engine), which no registry serves
// with a fitting API: the image loader the app hands in, which the preview screen draws with.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
