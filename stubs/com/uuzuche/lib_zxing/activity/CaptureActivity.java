// Stand-in for lib_zxing's scanner screen (com.uuzuche.lib_zxing.activity), which no registry
// serves. The camera is the device's: it reads the newest image of the Pictures folder of external
// storage with ZXing's core (served) and answers as the library does, RESULT_OK with a bundle of
// CodeUtils.RESULT_TYPE (RESULT_SUCCESS and the text in RESULT_STRING, or RESULT_FAILED). With no
// image there, the user leaves it (RESULT_CANCELED).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import standin.device.Gallery;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> newest = Gallery.newest(1, true, false);
        if (newest.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Only this one image is decoded, once: the library keeps reading camera frames until a
        // code is found, but a miss here answers RESULT_FAILED at once.
        String text = decode(newest.get(0));
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, text != null ? CodeUtils.RESULT_SUCCESS : CodeUtils.RESULT_FAILED);
        bundle.putString(CodeUtils.RESULT_STRING, text != null ? text : "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    /** The text of the code in the image, or null if there is none. */
    private static String decode(File file) {
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        if (image == null) {
            return null;
        }
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        try {
            return new MultiFormatReader().decode(bitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
