// Stand-in for ImagePicker's gallery screen (com.lzy.imagepicker.ui), which no registry serves. The
// gallery is the device's: it picks the newest images of the Pictures folder of external storage,
// one in single mode and up to the select limit in multi mode; a single pick with crop on is cut to
// the middle of the image at ImagePicker's outPutX x outPutY and saved as a JPEG in the cache. It
// hands them back as the library does, with ImagePicker.RESULT_CODE_ITEMS and the list of ImageItem
// in ImagePicker.EXTRA_RESULT_ITEMS. With no image there, the user leaves it (RESULT_CANCELED).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.device.Gallery;

public class ImageGridActivity extends Activity {
    /** The images chosen before; the stand-in gallery picks afresh, as a user who re-picks them would. */
    public static final String EXTRAS_IMAGES = "IMAGES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        List<File> files = Gallery.newest(picker.isMultiMode() ? picker.getSelectLimit() : 1, true, false);
        if (files.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        if (!picker.isMultiMode() && picker.isCrop() && picker.getOutPutX() > 0 && picker.getOutPutY() > 0) {
            File cropped = new File(new File(getCacheDir(), "ImagePicker/cropTemp"), "IMG_" + System.nanoTime() + ".jpg");
            try {
                items.get(0).path = Gallery.crop(files.get(0), cropped, picker.getOutPutX(), picker.getOutPutY()).getPath();
            } catch (IOException e) {
                // an image that can't be decoded can't be cropped: the user leaves the crop screen
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
