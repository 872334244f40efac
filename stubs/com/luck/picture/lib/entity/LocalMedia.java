// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), a picked media file, which no
// registry serves with a fitting API. The model keeps lists of it in a Serializable holder and the
// picker hands it back in its result intent, so it is Serializable.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * PictureSelector's own LocalMedia is Parcelable; this one is Serializable instead, so bundles and
 * intents carry it by serialization.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private long duration;
    private int chooseModel;
    private String mimeType;

    public LocalMedia(String path, long duration, int chooseModel, String mimeType) {
        this.path = path;
        this.duration = duration;
        this.chooseModel = chooseModel;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
