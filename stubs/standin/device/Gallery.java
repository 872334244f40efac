// Stand-in for the device's gallery and camera roll, shared by the stand-ins of the picker, scanner
// and camera libraries (PictureSelector, ImagePicker, lib_zxing's CaptureActivity, Baidu OCR's
// CameraActivity) and of the image compressors (Luban, PictureSelector's compress): the newest files
// of the Pictures and Movies folders of external storage, and the JPEG re-encoding they do.
package standin.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Gallery {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm");

    private Gallery() {
    }

    /** The newest images of Pictures (and videos of Movies, if asked), newest first, at most count. */
    public static List<File> newest(int count, boolean images, boolean videos) {
        List<File> found = new ArrayList<>();
        if (images) {
            collect(Environment.DIRECTORY_PICTURES, IMAGES, found);
        }
        if (videos) {
            collect(Environment.DIRECTORY_MOVIES, VIDEOS, found);
        }
        Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return new ArrayList<>(found.subList(0, Math.max(0, Math.min(count, found.size()))));
    }

    private static void collect(String folder, List<String> extensions, List<File> into) {
        File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && extensions.contains(extension(file.getName()))) {
                into.add(file);
            }
        }
    }

    public static boolean isVideo(File file) {
        return VIDEOS.contains(extension(file.getName()));
    }

    /** The lower-case extension of a file name, without the dot ("" if it has none). */
    public static String extension(String name) {
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /**
     * Decodes src, halved until its longer side is at most maxSide (0: kept whole), and writes it to
     * dst as a JPEG of the given quality.
     */
    public static File jpeg(File src, File dst, int maxSide, int quality) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), bounds);
        int sample = 1;
        while (maxSide > 0 && Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        return write(decode(src, sample), dst, quality);
    }

    /** Cuts the middle of src to the shape width x height, scales it to that size and writes a JPEG. */
    public static File crop(File src, File dst, int width, int height) throws IOException {
        Bitmap image = decode(src, 1);
        float scale = Math.max(width / (float) image.getWidth(), height / (float) image.getHeight());
        int cutWidth = Math.min(image.getWidth(), Math.round(width / scale));
        int cutHeight = Math.min(image.getHeight(), Math.round(height / scale));
        Bitmap cut = Bitmap.createBitmap(image, (image.getWidth() - cutWidth) / 2,
                (image.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
        return write(Bitmap.createScaledBitmap(cut, width, height, true), dst, 90);
    }

    private static Bitmap decode(File src, int sample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap image = BitmapFactory.decodeFile(src.getPath(), options);
        if (image == null) {
            throw new IOException("not an image: " + src);
        }
        return image;
    }

    private static File write(Bitmap image, File dst, int quality) throws IOException {
        File dir = dst.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            if (!image.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out)) {
                throw new IOException("cannot encode " + dst);
            }
        }
        return dst;
    }
}
