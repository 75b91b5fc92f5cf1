package lib.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import lib.image.loader.request.cache.CacheStrategy;

import java.io.File;

/**
 * One load. A picture file is decoded at most 1024 px on its longer side and kept in memory for
 * the next load of the same file, unless the memory cache is skipped or caching is off.
 */
public class ImageRequest {
    private static final int MAX_SIDE = 1024;
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Context context;
    private final int resourceId;
    private final File file;
    private boolean skipMemoryCache;
    private CacheStrategy cacheStrategy = CacheStrategy.ALL;
    private boolean centerCrop;

    ImageRequest(Context context, int resourceId, File file) {
        this.context = context;
        this.resourceId = resourceId;
        this.file = file;
    }

    public ImageRequest skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public ImageRequest diskCacheStrategy(CacheStrategy strategy) {
        this.cacheStrategy = strategy;
        return this;
    }

    /**
     * The options of a list picture: it fills its view, cropped at the edges.
     */
    public ImageRequest applyOptions() {
        this.centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (file == null) {
            view.setImageResource(resourceId);
            return;
        }
        boolean cache = !skipMemoryCache && cacheStrategy != CacheStrategy.NONE;
        String key = file.getAbsolutePath() + ":" + file.lastModified();
        Bitmap bitmap = cache ? memory.get(key) : null;
        if (bitmap == null) {
            bitmap = decode(file);
            if (bitmap != null && cache) {
                memory.put(key, bitmap);
            }
        }
        view.setImageBitmap(bitmap);
    }

    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
