package dee.mob.android.clipboard;

import java.io.File;

import dee.mob.android.AppContext;

public class ImageFileUtils {

    /** A new JPEG file for a capture, in the app's cache folder. */
    public static File createImageFile() {
        return new File(AppContext.getInstance().getCacheDir(), "capture_" + System.nanoTime() + ".jpg");
    }
}
