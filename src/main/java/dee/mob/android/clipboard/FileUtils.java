package dee.mob.android.clipboard;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import dee.mob.android.AppContext;

/**
 * Files of the app's photo translations: a picked picture's copy, the camera's picture and the
 * share picture in its cache folder, the saved lens results in its files folder.
 */
public class FileUtils {

    /** The one temporary file a picked picture is copied to. */
    public static File getTempImageFile() {
        return new File(getCacheDir(), "picked_image.jpg");
    }

    /** Copies the stream into the file and closes it; false when that fails. */
    public static boolean copyStreamToFile(File file, InputStream in) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static File savedFile(String extension) {
        File dir = new File(AppContext.getInstance().getFilesDir(), "lens");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + System.nanoTime() + extension);
    }

    /** Writes the picture to a new JPEG file; its path, or null when it cannot be written. */
    public static String encodeBitmap(Bitmap bitmap) {
        File file = savedFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the text gzipped to a new file; its path, or null when it cannot be written. */
    public static String compressText(String text) {
        File file = savedFile(".gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text compressText wrote at the path, or null when it cannot be read. */
    public static String readText(String path) {
        try (InputStream in = new GZIPInputStream(new FileInputStream(path))) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            copy(in, text);
            return text.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The picture to share, in the cache folder that the FileProvider exports. */
    public static File createShareFile() {
        return new File(getCacheDir(), "share_image.jpg");
    }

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
