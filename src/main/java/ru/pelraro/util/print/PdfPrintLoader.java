/*
 * Runs a print-to-file job off the main thread. It builds a print request for a
 * PrintDocumentSource named by the job, drives the wrapped PrintDelegateAdapter through layout and
 * write, and returns a user-facing message string rather than file data. The loader caches that
 * message in lastResult, so a restart redelivers it instead of printing again. onResultDelivered
 * is an empty hook that subclasses can use to release a result once it is dropped.
 */
package ru.pelraro.util.print;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;

import androidx.loader.content.AsyncTaskLoader;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PdfPrintLoader", logLevel = Level.D)
public class PdfPrintLoader extends AsyncTaskLoader<String> {
    private static final Log LOG = Log.getLog(PdfPrintLoader.class);
    private final PrintDelegateAdapter adapter;
    private final String jobName;
    /**
     * The last message delivered; null before the first load and after a reset.
     */
    private String lastResult;

    public PdfPrintLoader(Context context, PrintDelegateAdapter adapter, String jobName) {
        super(context);
        this.adapter = adapter;
        this.jobName = jobName;

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private PrintDelegateAdapter.PrintRequest createPrintRequest() {
        // The old attributes are empty and the new ones fix A3 paper, zero margins and a 300 by
        // 400 dpi resolution, so the adapter lays out as if those settings had just changed.
        PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A3;
        PrintAttributes.Margins margins = new PrintAttributes.Margins(0,0,0,0);
        PrintAttributes.Resolution resolution = new PrintAttributes.Resolution("Dpi:300x400", "Stub", 300, 400);
        PrintAttributes printAttributes = new PrintAttributes.Builder().build();
        PrintAttributes newPrintAttributes = new PrintAttributes.Builder()
                .setMinMargins(margins)
                .setMediaSize(mediaSize)
                .setResolution(resolution)
                .build();
        PrintDocumentSource source = new PrintDocumentSource(jobName, getContext());
        PrintDelegateAdapter.PrintRequest.PrintRequestBuilder builder = new PrintDelegateAdapter.PrintRequest.PrintRequestBuilder();
        builder.setOldAttributes(printAttributes);
        builder.setNewAttributes(newPrintAttributes);
        // The descriptor may be null, and loadInBackground checks it before any layout.
        builder.setDescriptor(source.getDescriptor());
        builder.setJobName(source.getJobName());
        builder.setPageRanges(new PageRange[]{PageRange.ALL_PAGES});
        return builder.build();
    }

    protected void onResultDelivered(String data) {
    }

    @Override
    public void deliverResult(String data) {
        // A result arriving after reset is handed to the release hook, and it is still stored in
        // lastResult below.
        if (isReset()) {
            if (data != null) {
                onResultDelivered(data);
            }
        }
        lastResult = data;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public String loadInBackground() {
        // Without callbacks the wrapped adapter cannot lay out or write, so nothing is saved.
        if (!adapter.hasCallbacks()) {
            return getContext().getString(R.string.error_file_saving);
        }
        final PrintDelegateAdapter.PrintRequest request = createPrintRequest();
        ParcelFileDescriptor descriptor = request.getDescriptor();
        if(descriptor == null) {
            return getContext().getString(R.string.error_file_saving);
        }
        adapter.onLayout(request.getOldAttributes(), request.getNewAttributes(),
                request.getLayoutCancellationSignal(), request.getLayoutCallback(),
                request.getExtras());
        adapter.onWrite(request.getPageRanges(), descriptor, request.getWriteCancellationSignal(),
                request.getWriteCallback());
        // Returned once onLayout and onWrite have been called, with the job name from the request
        // inserted into the message.
        return getContext().getString(R.string.file_saved_in_folder,
                request.getJobName());
    }

    @Override
    public void onCanceled(String data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        onResultDelivered(data);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'data'
        // if needed.
        if (lastResult != null) {
            // Cleared after release so that a later start runs a new load rather than
            // redelivering.
            onResultDelivered(lastResult);
            lastResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (lastResult != null) {
            // Redelivering the cached message avoids printing the document a second time.
            deliverResult(lastResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
