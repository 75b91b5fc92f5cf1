package dee.mob.android.clipboard;

import java.io.File;

import dee.mob.android.AppContext;

/**
 * Files of the app's photo translation, in its cache folder.
 */
public class FileUtils2 {

    public static File getCacheDir() {
        return AppContext.getInstance().getCacheDir();
    }

    /**
     * The picture the camera screen writes and the photo translation screen reads.
     */
    public static File getPhotoFile() {
        return new File(getCacheDir(), "photo_translation.jpg");
    }

    public static File createOutputFile() {
        return getPhotoFile();
    }
}
