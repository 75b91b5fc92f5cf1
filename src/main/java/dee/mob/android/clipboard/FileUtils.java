package dee.mob.android.clipboard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dee.mob.android.AppContext;

public class FileUtils {

    /** The one temporary file a picked picture is copied to. */
    public static File getTempImageFile() {
        return new File(AppContext.getInstance().getCacheDir(), "picked_image.jpg");
    }

    /** Copies the stream into the file and closes it; false when that fails. */
    public static boolean copyStreamToFile(File file, InputStream in) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
