/*
 * Opens a PDF from a file path passed in the intent, renders every page once into a per-file cache
 * folder of JPEGs on a background task, and shows those images in a scrolling gallery. When the
 * number of cached files equals the page count, rendering is skipped and the gallery reuses the
 * cache. pdfiumCore and pdfDocument are set by the load task and read again later, so the image
 * and OCR taps are wired only after a successful load. A tap renders the current page at three
 * times its point size into one shared temp image, closes the document, starts an OCR activity and
 * finishes this one. A print button hands the same file to FilePrintAdapter, and a switch persists
 * a dark or light background.
 */
package dee.mob.android.pdf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.translator.voice.android.R;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import app.util.PrefsStore;

import dee.mob.android.ocr.AICloudActivity;
import dee.mob.android.pdf.PdfStorage;
import dee.mob.android.pdf.print.FilePrintAdapter;
import dee.mob.android.ui.lens.LensResultActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PDFActivity extends AppCompatActivity
{
    /**
     * Both are assigned by loadDocument on the worker thread, then used by renderPage and closed
     * in saveAndOpenPage.
     */
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;

    private ScrollGalleryView galleryView;

    private ImageView pageImage;
    private TextView pageText;

    /**
     * Zero-based gallery position, updated by the gallery listener and shown one-based.
     */
    private int currentPage;
    /**
     * Set on the first page tap and never cleared, because that tap ends with finish().
     */
    private boolean openingPage;
    private View ocrButton;
    private TextView pageIndexText;

    /**
     * The caller gets RESULT_OK after a page is handed to OCR and RESULT_CANCELED when the user
     * backs out.
     */
    public static void start(Activity activity, String pdfUri)
    {
        Intent intent = new Intent(activity, PDFActivity.class);
        // The value is a file-system path, not a Uri string: openPdf and printPdf both pass it to
        // new File.
        intent.putExtra("PDF_URI", pdfUri);
        activity.startActivityForResult(intent, 6);
    }

    private void updatePageIndex()
    {
        // Page 0 is shown as "1", page 4 as "5".
        pageIndexText.setText(String.valueOf(currentPage+1));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_read);
        findViewById(R.id.pdf_print).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // PrintManager and PrintDocumentAdapter exist only from API 19 (KitKat), so older
                // devices get a toast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    printPdf();
                }
                else
                {
                    Toast.makeText(PDFActivity.this, "Print not support", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final View rootView = findViewById(R.id.root_pdf);
        final SwitchCompat themeSwitch = findViewById(R.id.sw_theme);
        boolean isChecked = PrefsStore.getBoolean("pdf_theme_dark");
        // The stored value is applied before the listener is attached, so restoring it does not
        // write the preference back.
        themeSwitch.setChecked(isChecked);
        if (themeSwitch.isChecked())
        {
            rootView.setBackgroundColor(getResources().getColor(android.R.color.black));
            themeSwitch.setText("Dark ");
        }
        else
        {
            rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
            themeSwitch.setText("Light ");
        }
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Saved at once so the next opening of this screen restores the same background.
                PrefsStore.put("pdf_theme_dark", isChecked);
                if (isChecked)
                {
                    rootView.setBackgroundColor(getResources().getColor(android.R.color.black));
                    themeSwitch.setText("Dark ");
                }
                else
                {
                    rootView.setBackgroundColor(getResources().getColor(android.R.color.white));
                    themeSwitch.setText("Light ");
                }
            }
        });
        ocrButton = findViewById(R.id.select_page_ocr);
        galleryView = findViewById(R.id.scroll_gallery_view);

        pageImage = findViewById(R.id.select_page_image);
        pageText = findViewById(R.id.select_page_text);
        pageIndexText = findViewById(R.id.page_index);
        // Called last, so every view the load task touches in onPostExecute has already been
        // found.
        openPdf();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Renders at three times the page's point size for OCR; a 612 by 792 point page becomes a 1836
     * by 2376 ARGB bitmap, about 17 MB.
     */
    private Bitmap renderPage(int pageNumber)
    {
        // The page must be opened in Pdfium before its size is queried or it is rendered.
        pdfiumCore.openPage(pdfDocument, pageNumber);

        int width = pdfiumCore.getPageWidthPoint(pdfDocument, pageNumber) * 3;
        int height = pdfiumCore.getPageHeightPoint(pdfDocument, pageNumber) * 3;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        pdfiumCore.renderPageBitmap(pdfDocument, bmp, pageNumber, 0, 0, width, height);
        return bmp;
    }

    private void openPdf()
    {
        String pdfUri = getIntent().getStringExtra("PDF_URI");

        // A missing file goes straight to onPdfLoadFailed and no load task or progress dialog is
        // started.
        File pdfFile = new File(pdfUri);
        if (!pdfFile.exists())
        {
            onPdfLoadFailed();
        }
        else
        {
            new PdfLoadTask(pdfFile).execute();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void printPdf()
    {
        String pdfUri = getIntent().getStringExtra("PDF_URI");
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        // The print framework then calls the adapter's layout and write steps, which copy this
        // file's bytes unchanged; null attributes leave the defaults to the print dialog.
        printManager.print("Print Document", new FilePrintAdapter(this, new File(pdfUri)), null);
    }


    /**
     * Shows a blocking progress dialog, fills the cache folder off the UI thread, then builds the
     * gallery and the tap handlers on the UI thread.
     */
    private class PdfLoadTask extends AsyncTask<Object, Void, Boolean>
    {
        private ProgressDialog progressDialog;
        private File pdfFile;
        private int pageCount;
        private int savedCount;

        private PdfLoadTask(File pdfFile)
        {
            this.pdfFile = pdfFile;
            progressDialog = new ProgressDialog(PDFActivity.this);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(pdfFile.getName());
        }

        protected void onPostExecute(Boolean loaded)
        {
            progressDialog.dismiss();
            if (loaded)
            {
                // Cleared first so the gallery holds only this document's pages.
                galleryView.clear();
                galleryView.setScrollGalleryViewListener(new com.veinhorn.scrollgalleryview.ScrollGalleryViewListener()
                {
                    @Override
                    public void onPageSelected(int page)
                    {
                        currentPage = page;
                        updatePageIndex();
                    }
                });
                galleryView.setThumbnailSize(100);
                galleryView.setZoom(true);
                // The same folder loadDocument filled or found complete.
                File cacheFolder = PdfStorage.getTempFileFor(getApplicationContext(), pdfFile);
                File[] files = cacheFolder.listFiles();
                // The folder lists its files in no set order; the gallery shows them in page order,
                // "<index>.jpg" by index, so that a gallery position is its page.
                Arrays.sort(files, (a, b) -> Integer.compare(Integer.parseInt(a.getName().replace(".jpg", "")),
                        Integer.parseInt(b.getName().replace(".jpg", ""))));
                for (File file : files) {
                    galleryView.addImage(Uri.fromFile(file));
                }
                galleryView.setFragmentManager(getSupportFragmentManager());
                pageImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Reads the position from the gallery itself rather than the currentPage
                        // field.
                        saveAndOpenPage(galleryView.getCurrentPage(), false);
                    }
                });
                ocrButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        saveAndOpenPage(galleryView.getCurrentPage(), true);
                    }
                });
            }
            else
            {
                onPdfLoadFailed();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Object... objects)
        {
            return loadDocument(pdfFile);
        }

        /**
         * Opens the document, then either trusts a complete cache or renders every page into it;
         * any failure to open, create the folder or save a page returns false.
         */
        private boolean loadDocument(File pdfFile)
        {
            ParcelFileDescriptor pfd;
            try
            {
                pfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                pdfiumCore = new PdfiumCore(getApplicationContext());
                pdfDocument = pdfiumCore.newDocument(pfd);
                pageCount = pdfiumCore.getPageCount(pdfDocument);

                //Check saved files
                File cacheFolder = PdfStorage.getTempFileFor(getApplicationContext(), pdfFile);
                if (cacheFolder.exists())
                {
                    File[] files = cacheFolder.listFiles();
                    // For a 10-page PDF, 10 cached files returns early; 7 files falls through and
                    // all 10 pages are rendered again, overwriting files with the same names.
                    if (files != null && files.length == pageCount)
                    {
                        return true;
                    }
                }

                if (!cacheFolder.exists() && !cacheFolder.mkdirs())
                {
                    throw new IOException("Can't save pdf temp file");
                }

                // With zero pages the loop does nothing and the load still counts as successful.
                for (int pageNo = 0; pageNo != pageCount; pageNo++)
                {
                    // Scale 1 keeps the gallery images at the page's point size, a third of the
                    // OCR render's width and height.
                    boolean result = savePageImage(cacheFolder, pageNo, 1);
                    if (!result)
                    {
                        throw new IOException("Can't save pdf temp file");
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                return false;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        private boolean savePageImage(File cacheFolder, int pageIndex, int scale)
        {
            pdfiumCore.openPage(pdfDocument, pageIndex);

            int width = scale * pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex);
            int height = scale * pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex);


            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(pdfDocument, bmp, pageIndex, 0, 0, width, height);
            try
            {
                // The "<index>.jpg" name is what the sort in onPostExecute parses back into a page
                // number.
                String path = cacheFolder + File.separator + pageIndex + ".jpg";
                File file = new File(path);
                FileOutputStream outputStream = new FileOutputStream(file);
                // JPEG quality 70 keeps the cache small; the OCR copy in saveBitmap uses 100.
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                outputStream.close();
                // Each page bitmap is freed as soon as it is written, so only one full page is
                // held at a time.
                bmp.recycle();
                savedCount++;
                // This runs on the worker thread, and the dialog belongs to the UI thread.
                final String progress = savedCount + "/" + pageCount;
                // After the fourth of ten pages the dialog reads "4/10".
                runOnUiThread(() -> progressDialog.setMessage(progress));
                return true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
    }

    private void onPdfLoadFailed()
    {

    }

    /**
     * Rendering and saving happen off the UI thread; closing the document and starting the next
     * activity happen back on it in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveAndOpenPage(final int page, final boolean useCloudOcr)
    {
        // The first tap's task closes the document, so a second tap opens nothing.
        if (openingPage) return;
        openingPage = true;
        new AsyncTask<Object, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Object... objects)
            {
                Bitmap bitmap = renderPage(page);
                saveBitmap(bitmap);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean saved)
            {
                if (saved)
                {
                    // The document is closed here, after the render has finished, because the
                    // activity finishes right after.
                    pdfiumCore.closeDocument(pdfDocument);
                    if (useCloudOcr)
                    {
                        // Cloud OCR reads the image path from a static field, while the lens
                        // screen receives it as an intent extra.
                        AICloudActivity.imagePath = PdfStorage.getTempImageFile(PDFActivity.this).getAbsolutePath();
                        startActivity(new Intent(PDFActivity.this, AICloudActivity.class));
                    }
                    else
                    {
                        Intent ocrIntent=new Intent();
                        ocrIntent.setClass(PDFActivity.this, LensResultActivity.class);
                        ocrIntent.putExtra("image_extra_source", PdfStorage.getTempImageFile(PDFActivity.this).getAbsolutePath());
                        startActivity(ocrIntent);
                    }
                    // RESULT_OK tells the caller a page was handed on for recognition.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Writes to the single temp image file that both OCR paths read, replacing whatever page was
     * saved there before.
     */
    private void saveBitmap(Bitmap bitmap)
    {
        FileOutputStream outputStream = null;
        try
        {
            outputStream = new FileOutputStream(PdfStorage.getTempImageFile(PDFActivity.this));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
