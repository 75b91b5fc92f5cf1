package dee.mob.android.pdf;

import android.content.Context;

import java.io.File;

/**
 * Cache files of the PDF viewer.
 */
public class PdfStorage {

    /** The folder of one PDF's page pictures, named after the file, its size and its date. */
    public static File getTempFileFor(Context context, File pdf) {
        return new File(new File(context.getCacheDir(), "pdf"), pdf.getName() + "_" + pdf.length() + "_" + pdf.lastModified());
    }

    /** The one picture of the page sent on to OCR or the lens. */
    public static File getTempImageFile(Context context) {
        return new File(context.getCacheDir(), "pdf_page.jpg");
    }
}
