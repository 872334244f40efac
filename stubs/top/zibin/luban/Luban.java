// Stand-in for Luban (top.zibin.luban), the image compressor, which no registry serves: each image
// larger than the ignoreBy size is re-encoded as a JPEG (halved until its longer side is at most
// 1280 px) into the target directory, on a worker thread; the listener hears on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.device.Gallery;

public final class Luban {
    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Images of at most this many KB are handed back as they are. */
        public Builder ignoreBy(int kb) {
            ignoreBy = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each image in turn; onStart and then onSuccess or onError come for each. */
        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            for (String path : paths) {
                listener.onStart();
                // Each image gets its own thread, so results may arrive in any order, whereas
                // Luban compresses one image at a time on a serial executor.
                new Thread(() -> {
                    try {
                        File file = compress(new File(path), dir);
                        main.post(() -> listener.onSuccess(file));
                    } catch (Exception e) {
                        main.post(() -> listener.onError(e));
                    }
                }).start();
            }
        }

        private File compress(File image, File dir) throws Exception {
            if (image.length() <= ignoreBy * 1024L) {
                return image;
            }
            // Luban picks its sample size from the image's size and aspect ratio; this stub only
            // halves until the longer side is at most 1280 px.
            return Gallery.jpeg(image, new File(dir, System.nanoTime() + ".jpg"), 1280, 60);
        }
    }
}
