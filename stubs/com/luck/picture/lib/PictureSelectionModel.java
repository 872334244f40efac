// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib), the picker's option
// chain, which no registry serves with a fitting API. The options that only shape the picker's grid,
// camera and crop screens are accepted and left aside: the stand-in gallery shows none of them.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /** The engine the last chain was given; the preview screen draws with it. */
    static ImageEngine imageEngine;

    private final Activity activity;
    private final int chooseMode;
    private int themeId;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean returnEmpty;
    private boolean compress;
    private int minimumCompressSize = 100;
    private int compressQuality = 80;

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        themeId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        minSelectNum = min;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        this.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Images of at most this many KB are handed back as they are. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    /** The JPEG quality (0-100) of compressed images. */
    public PictureSelectionModel compressQuality(int quality) {
        compressQuality = quality;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        return this;
    }

    /** The media chosen before; the stand-in gallery picks afresh, as a user who re-picks them would. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    /**
     * Ignored, so nothing comes back cropped; with crop on, the library sets each image's cut path
     * to its cropped copy.
     */
    public PictureSelectionModel enableCrop(boolean crop) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    /** Opens the gallery; its choice comes back to onActivityResult with RESULT_OK. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_THEME, themeId)
                .putExtra(PictureSelectorActivity.EXTRA_MODE, chooseMode)
                .putExtra(PictureSelectorActivity.EXTRA_MAX, selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_MIN, minSelectNum)
                .putExtra(PictureSelectorActivity.EXTRA_RETURN_EMPTY, returnEmpty)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS_MIN_KB, minimumCompressSize)
                .putExtra(PictureSelectorActivity.EXTRA_COMPRESS_QUALITY, compressQuality);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the media full screen, starting at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_THEME, themeId)
                .putExtra(PictureExternalPreviewActivity.EXTRA_POSITION, position)
                .putExtra(PictureExternalPreviewActivity.EXTRA_MEDIA, new ArrayList<>(medias));
        activity.startActivity(intent);
    }
}
