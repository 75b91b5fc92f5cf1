/*
 * Helpers that pick an app storage directory, build file paths inside it and move a file by
 * copying its bytes and then deleting the source. Both path helpers prefer the app's external
 * files directory for the given sub-folder. They fall back to the internal cache directory when
 * that directory is unavailable.
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

  public static File getStorageDir(Context context, String subFolder) {
    File storageDirectory = context.getExternalFilesDir(subFolder);
    // getExternalFilesDir returns null when shared storage is not available, so the cache
    // directory is used instead and the result is not null.
    if (storageDirectory == null) {
      storageDirectory = context.getCacheDir();
    }
    return storageDirectory;
  }

  public static File getStorageFile(Context context, String subFolder, String fileName) {
    File storageDirectory = context.getExternalFilesDir(subFolder);
    if (storageDirectory == null) {
      storageDirectory = context.getCacheDir();
    }
    // The path is built by joining strings, e.g. directory "/data/x" and fileName "a.txt" give
    // "/data/x/a.txt".
    return new File(storageDirectory.getAbsolutePath() + File.separator + fileName);
  }

  public static boolean moveFile(File sourceFile, File destFile) {
    try (FileInputStream inputStream = new FileInputStream(sourceFile);
         FileOutputStream outputStream = new FileOutputStream(destFile)) {
      byte[] buffer = new byte[1024];
      int length;
      // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
      // actually read.
      while ((length = inputStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, length);
      }
      // Streams are closed before the delete so the source is no longer open; the later automatic
      // close has no further effect.
      inputStream.close();
      outputStream.close();
      // Returns true only if the copy finished and the source was deleted; if the delete fails,
      // the copy stays at destFile.
      return sourceFile.delete();
    } catch (IOException ex) {
      // Ignore.
    }
    return false;
  }

}
