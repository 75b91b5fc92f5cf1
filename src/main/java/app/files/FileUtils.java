package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

  /**
   * Falls back to the internal cache directory when external storage is unavailable, so callers
   * still get a directory.
   */
  public static File getStorageDir(Context context, String subFolder) {
    File portfolioDownloadDirectory  = context.getExternalFilesDir(subFolder);
    if (portfolioDownloadDirectory == null) {
      portfolioDownloadDirectory = context.getCacheDir();
    }
    return portfolioDownloadDirectory;
  }

  public static File getStorageFile(Context context, String subFolder, String fileName) {
    File portfolioDownloadDirectory  = context.getExternalFilesDir(subFolder);
    if (portfolioDownloadDirectory == null) {
      portfolioDownloadDirectory = context.getCacheDir();
    }
    // fileName is appended as given, so a name containing separators resolves below the storage
    // directory.
    File file = new File(portfolioDownloadDirectory.getAbsolutePath() + File.separator + fileName);
    return file;
  }

  /**
   * Copies the file, then deletes the source. Returns false on any I/O error, which can leave a
   * partial copy at destFile. Also returns false when the copy succeeded but the delete failed.
   */
  public static boolean moveFile(File sourceFile, File destFile) {
    try (FileInputStream inputStream = new FileInputStream(sourceFile);
         FileOutputStream outputStream = new FileOutputStream(destFile)) {
      byte[] buffer = new byte[1024];
      int length;
      while ((length = inputStream.read(buffer)) > 0) {
        outputStream.write(buffer, 0, length);
      }
      inputStream.close();
      outputStream.close();
      return sourceFile.delete();
    } catch (IOException ex) {
      // Ignore.
    }
    return false;
  }

}
