package dee.mob.android.pdf.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Print a File containing a PDF
 */
public class FilePrintAdapter extends BasePrintAdapter
{

    /**
     * Construct a printing adapter
     *
     * @param context Context used to read the file
     * @param file    The file containing the PDF
     */
    public FilePrintAdapter(Context context, File file)
    {
        // The file is not opened here; every write opens it again, so it must still exist at the
        // same path when printing starts.
        super(context);
        this.file = file;
    }

    @Override
    BaseLayoutTask createLayoutTask(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle bundle)
    {
        return new FileLayoutTask(oldAttributes, newAttributes, signal, callback, bundle);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle bundle)
    {
        super.onLayout(oldAttributes, newAttributes, signal, callback, bundle);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal signal, PrintDocumentAdapter.WriteResultCallback callback)
    {
        super.onWrite(pageRanges, parcelFileDescriptor, signal, callback);
    }

    @Override
    BaseWriteTask createWriteTask(PageRange[] pageRanges, ParcelFileDescriptor descriptor, CancellationSignal signal, PrintDocumentAdapter.WriteResultCallback callback, Context context)
    {
        // The adapter's file is passed to every write task, so repeated writes each copy it again
        // from the start.
        return new FileWriteTask(pageRanges, descriptor, signal, callback, context, file);
    }

    private File file;

    private static class FileLayoutTask extends BaseLayoutTask
    {

        /**
         * A task to calculate the target content page size
         *
         * @param oldAttributes Printing attributes
         * @param newAttributes Changed printing attributes
         * @param signal        Signal to handle cancelation
         * @param callback      Request updates on progress
         * @param bundle        Extra data for this task
         */
        FileLayoutTask(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle bundle)
        {
            super(oldAttributes, newAttributes, signal, callback, bundle);
        }

        @Override
        public void run()
        {
            // Cancellation is checked only once, before the info is built.
            if (signal.isCanceled())
            {
                callback.onLayoutCancelled();
            }
            else
            {

                PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("CHANGE ME PLEASE");
                PrintDocumentInfo info = builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
                // The layout counts as changed whenever the attributes differ. On the first layout
                // oldAttributes may be null, and equals(null) is false, so that counts as changed
                // too. The page count is left unknown because the file is never parsed.
                callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
            }

        }
    }


    private static class FileWriteTask extends BaseWriteTask
    {

        /**
         * A task to write a PDF to a file
         *
         * @param pageRanges Set of pages to considered when printing
         * @param descriptor File descriptor to write to
         * @param signal     Signal to handle cancelation
         * @param callback   Request updates on progress
         * @param context    Context used to open the file
         * @param file       File containing the PDF
         */
        FileWriteTask(PageRange[] pageRanges, ParcelFileDescriptor descriptor, CancellationSignal signal, PrintDocumentAdapter.WriteResultCallback callback, Context context, File file)
        {
            super(pageRanges, descriptor, signal, callback, context);
            this.file = file;
        }

        @Override
        public void run()
        {
            InputStream input = null;
            FileOutputStream output = null;

            try
            {
                input = context.getContentResolver().openInputStream(Uri.fromFile(file));
                output = new FileOutputStream(descriptor.getFileDescriptor());

                byte[] buf = new byte[16384];
                int bytesRead;
                // read() returns -1 only at end of stream, so a 0-byte read keeps looping.
                // Cancellation is checked after each read of up to 16384 bytes, and the chunk read
                // just before cancelling is not written.
                while ((bytesRead = input.read(buf)) >= 0 && !signal.isCanceled())
                {
                    output.write(buf, 0, bytesRead);
                }

                if (signal.isCanceled())
                {
                    callback.onWriteCancelled();
                }
                else
                {
                    // The whole file is copied whatever pageRanges asked for, so ALL_PAGES is
                    // reported. For example, a request for pages 2 to 3 still gets every page.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }

            }
            catch (Exception e)
            {
                // e.getMessage() may be null, and that null is passed on as the failure text.
                callback.onWriteFailed(e.getMessage());
                Log.e(FileWriteTask.class.getSimpleName(), "Exception: printing PDF", e);
            }
            finally
            {
                // Both streams are closed on every path: success, cancellation or failure.
                try
                {
                    if (input != null)
                    {
                        input.close();
                    }

                    if (output != null)
                    {
                        output.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e(FileWriteTask.class.getSimpleName(), "Exception: cleaning up from printing PDF", e);
                }
            }
        }

        private File file;
    }
}
