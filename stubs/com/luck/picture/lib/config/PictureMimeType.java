// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config), which no registry
// serves with a fitting API: the gallery modes and a path's image suffix.
package com.luck.picture.lib.config;

import standin.device.Gallery;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    /** Images and videos. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    /** The suffix of the path's file, such as ".jpg"; ".png" when it has none. */
    public static String getLastImgType(String path) {
        String extension = Gallery.extension(path == null ? "" : path.replaceAll("[?#].*$", ""));
        return extension.isEmpty() ? ".png" : "." + extension;
    }
}
