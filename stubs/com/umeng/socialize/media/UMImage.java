// Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which no registry serves: an image
// to share or a thumbnail, from a URL, a file, a drawable resource or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final Object image;

    /**
     * The context is ignored in every constructor, whereas Umeng's UMImage uses it to read the
     * image.
     */
    public UMImage(Context context, String url) {
        super(url);
        image = url;
    }

    public UMImage(Context context, File file) {
        super(null);
        image = file;
    }

    public UMImage(Context context, int drawableId) {
        super(null);
        image = drawableId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        image = bitmap;
    }

    /** The URL, File, drawable id (Integer) or Bitmap it was made from. */
    public Object asSource() {
        return image;
    }
}
