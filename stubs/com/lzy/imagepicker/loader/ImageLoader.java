// Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker.loader), which no registry serves:
// the image loader the app hands to the picker.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
