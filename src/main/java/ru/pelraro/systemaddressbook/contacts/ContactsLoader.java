package ru.pelraro.systemaddressbook.contacts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Queries only when READ_CONTACTS is granted. Subclasses supply the query parts and turn the
 * cursor into items.
 */
@LogConfig(logLevel = Level.D, logTag = "ContactsLoader")
public abstract class ContactsLoader<T> extends AsyncTaskLoader<List<T>> {
    private static final Log LOG = Log.getLog(ContactsLoader.class);

    private List<T> cachedResult = null;

    public ContactsLoader(Context context) {
        super(context);
    }

    /**
     * From API 23 the runtime permission state is checked. Earlier versions check the calling pid
     * and uid, and any RuntimeException counts as not granted.
     */
    private boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        boolean hasPermission = false;
        try {
            hasPermission = context.checkPermission(permission, Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            // treat a failed check as not granted
        }
        return hasPermission;
    }

    @Override
    public void deliverResult(List<T> result) {
        // the loader has been reset; release the result
        if (isReset() && result != null) {
            releaseResult(result);
        }
        // cache the result so it can be delivered again on the next start
        cachedResult = result;

        if (isStarted()) {
            // if the loader is started, immediately deliver the result
            super.deliverResult(result);
        }

        if (result != null) {
            // release the delivered result
            releaseResult(result);
        }
    }

    /**
     * Without the permission an immutable empty list is returned and cachedResult is left as it
     * was. A null cursor or a failed conversion also gives an empty list, and the cursor is closed
     * either way.
     */
    @Override
    public List<T> loadInBackground() {
        if (hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = getContext().getContentResolver().query(getContentUri(), getProjection(),
                    getSelection(), null, getSortOrder());

            List<T> result = new ArrayList<>();

            if (cursor != null) {
                try {
                    result.addAll(convertCursor(cursor));
                } catch (Exception e) {
                    LOG.e("Exception when converting cursor to list", e);
                } finally {
                    cursor.close();
                }
            }
            return result;
        }

        return Collections.emptyList();
    }

    /**
     * Called if the task was canceled before it was completed. Gives the class a
     * chance to properly dispose of the result.
     *
     * @param result the result returned from {@link #loadInBackground}, may appear null
     */
    @Override
    public void onCanceled(List<T> result) {
        super.onCanceled(result);
        // result may be null, and it is passed on as is.
        releaseResult(result);
    }

    protected abstract Collection<T> convertCursor(Cursor cursor);

    @Override
    protected void onReset() {
        super.onReset();
        // ensure the loader is stopped
        onStopLoading();

        // at this point we can release the resources associated with 'cachedResult'
        // if needed
        if (cachedResult != null) {
            releaseResult(cachedResult);
            cachedResult = null;
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        if (cachedResult != null) {
            // deliver any previously loaded data immediately if we have it
            deliverResult(cachedResult);
        } else {
            // otherwise start a load
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // attempt to cancel the current load task if possible
        cancelLoad();
    }

    /**
     * Does nothing by default. Overrides can receive null from onCanceled.
     */
    protected void releaseResult(List<T> cachedResult) {
        // hook for subclasses to release resources held by a result
    }

    protected abstract String[] getProjection();

    protected abstract String getSelection();

    protected abstract String getSortOrder();

    protected abstract Uri getContentUri();
}
