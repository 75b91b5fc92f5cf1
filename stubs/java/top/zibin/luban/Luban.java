/*
 * Stand-in for Luban (top.zibin.luban), an image compressor that is not served: the members the
 * app calls, doing the compression itself. A picture larger than ignoreBy kilobytes, and accepted
 * by the filter, is scaled to at most 1280 px on its longer side and written as a JPEG to the
 * target folder; a smaller one is handed back as it is.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int kilobytes) {
            this.ignoreByKb = kilobytes;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a worker thread; the listener hears on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final File file : files) {
                main.post(listener::onStart);
                new Thread(() -> {
                    try {
                        File compressed = compress(file);
                        main.post(() -> listener.onSuccess(compressed));
                    } catch (IOException e) {
                        main.post(() -> listener.onError(e));
                    }
                }).start();
            }
        }

        private File compress(File file) throws IOException {
            if (file.length() <= ignoreByKb * 1024L || (filter != null && !filter.apply(file.getPath()))) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2 * MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                throw new IOException("not a picture: " + file);
            }
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            File out = new File(targetDir, "luban_" + System.nanoTime() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
