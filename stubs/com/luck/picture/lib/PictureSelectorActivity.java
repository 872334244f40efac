// Stand-in for PictureSelector's gallery screen (com.luck.picture.lib), which no registry serves with
// a fitting API. The gallery is the device's: it picks the newest images of the Pictures folder of
// external storage (and videos of Movies, for PictureMimeType.ofAll), up to the count asked,
// compresses them as asked and hands them back as the library does, with RESULT_OK and the list in
// PictureConfig.EXTRA_RESULT_SELECTION. With fewer than the least count asked, the user leaves the
// picker (RESULT_CANCELED).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.device.Gallery;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_THEME = "standin.theme";
    static final String EXTRA_MODE = "standin.mode";
    static final String EXTRA_MAX = "standin.max";
    static final String EXTRA_MIN = "standin.min";
    static final String EXTRA_RETURN_EMPTY = "standin.returnEmpty";
    static final String EXTRA_COMPRESS = "standin.compress";
    static final String EXTRA_COMPRESS_MIN_KB = "standin.compressMinKb";
    static final String EXTRA_COMPRESS_QUALITY = "standin.compressQuality";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        int mode = intent.getIntExtra(EXTRA_MODE, PictureMimeType.ofImage());
        List<File> files = Gallery.newest(intent.getIntExtra(EXTRA_MAX, 9), true, mode == PictureMimeType.ofAll());
        boolean returnEmpty = files.isEmpty() && intent.getBooleanExtra(EXTRA_RETURN_EMPTY, false);
        if (files.size() < Math.max(1, intent.getIntExtra(EXTRA_MIN, 0)) && !returnEmpty) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            boolean video = Gallery.isVideo(file);
            String type = (video ? "video/" : "image/") + Gallery.extension(file.getName());
            // Duration is 0 for videos too; the library's picker gives each video's length in
            // milliseconds.
            LocalMedia media = new LocalMedia(file.getPath(), 0, mode, type);
            if (!video && intent.getBooleanExtra(EXTRA_COMPRESS, false)) {
                media.setCompressPath(compress(file, intent.getIntExtra(EXTRA_COMPRESS_MIN_KB, 100),
                        intent.getIntExtra(EXTRA_COMPRESS_QUALITY, 80)));
            }
            picked.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        finish();
    }

    /** The path of a JPEG copy of the image, or of the image itself when it is small or can't be read. */
    private String compress(File image, int minimumKb, int quality) {
        if (image.length() <= minimumKb * 1024L) {
            return image.getPath();
        }
        File target = new File(new File(getCacheDir(), "picture_compress"), System.nanoTime() + ".jpg");
        try {
            return Gallery.jpeg(image, target, 1280, quality).getPath();
        } catch (IOException e) {
            return image.getPath();
        }
    }
}
