package dee.mob.android.pdf.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Layout and write requests return at once, and their tasks run on one worker thread. Each task
 * must report through its callback.
 */
abstract class BasePrintAdapter extends PrintDocumentAdapter
{

    private Context context;
    /**
     * With a single thread, tasks run one at a time in submission order, so a write never overlaps
     * a layout.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    BasePrintAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void onFinish()
    {
        // Queued tasks still finish after shutdown, but a later submit throws
        // RejectedExecutionException.
        executor.shutdown();
        super.onFinish();
    }
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle bundle)
    {
        executor.submit(createLayoutTask(oldAttributes, newAttributes, signal, callback, bundle));
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal signal, PrintDocumentAdapter.WriteResultCallback callback)
    {
        executor.submit(createWriteTask(pageRanges, parcelFileDescriptor, signal, callback,context));
    }

    /**
     * Create a layout task for the requested content
     *
     * @param oldAttributes  Printing attributes
     * @param newAttributes  NEW printing attributes
     * @param signal         Signal for cancelation
     * @param callback       Request for layout updates
     * @param bundle         Additional data for this task
     * @return A task to calculate the layout sizes
     */
    abstract BaseLayoutTask createLayoutTask(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle bundle);

    /**
     * Create a task that writes the document to the given descriptor. The adapter's own context is
     * passed in.
     */
    abstract BaseWriteTask createWriteTask(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal signal, PrintDocumentAdapter.WriteResultCallback callback,Context context);

    public static abstract class BaseWriteTask implements Runnable
    {

        ParcelFileDescriptor descriptor;
        CancellationSignal signal;
        Context context;
        PrintDocumentAdapter.WriteResultCallback callback;

        /**
         * pageRanges is not stored here, so subclasses see it only through their own constructor
         * argument.
         */
        BaseWriteTask(PageRange[] pageRanges, ParcelFileDescriptor descriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback, Context context)
        {
            this.descriptor = descriptor;
            this.signal = cancellationSignal;
            this.callback = callback;
            this.context = context;
        }
    }

    public static abstract class BaseLayoutTask implements Runnable
    {

        PrintAttributes oldAttributes;
        PrintAttributes newAttributes;
        CancellationSignal signal;
        PrintDocumentAdapter.LayoutResultCallback callback;

        /**
         * @param oldAttributes Printing attributes
         * @param newAttributes Changed printing attributes
         * @param signal        Signal to handle cancelation
         * @param callback      Request updates on progress
         * @param extras        Extra data for this task
         */
        BaseLayoutTask(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras)
        {
            // extras is not stored.
            this.oldAttributes = oldAttributes;
            this.newAttributes = newAttributes;
            this.signal = signal;
            this.callback = callback;
        }
    }

}
