package lib.image.loader;

import android.content.Context;

import java.io.File;

/**
 * Loads a drawable resource or a picture file into an ImageView: {@code with(context).load(x)}
 * gives an ImageRequest, which {@code into(view)} carries out.
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageRequest load(int resourceId) {
        return new ImageRequest(context, resourceId, null);
    }

    public ImageRequest load(File file) {
        return new ImageRequest(context, 0, file);
    }
}
