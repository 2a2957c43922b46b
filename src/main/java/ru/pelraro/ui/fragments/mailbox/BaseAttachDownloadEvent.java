/*
 * Starts a file download once the parent event's storage permission check passes. When the
 * download completes, the saved path is turned into a content uri on the main thread, and both go
 * to the subclass's onSuccess, but only if the fragment is still added.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.share.MailFileProvider;

/**
 * Downloads a file of a letter (a picture's address or an attachment's link) of an account once
 * writing to the storage is allowed, and hands the saved file to the owner.
 */
public abstract class BaseAttachDownloadEvent<T extends BaseMailFragment>
        extends WriteExternalStoragePermissionCheckEvent<T, MailContentManager.ProgressListener> {

    private static final long serialVersionUID = -2750336219960283917L;

    private final String mUrl;
    private final String mFolder;
    private final String mFileName;

    protected BaseAttachDownloadEvent(T fragment, String account, String url, Uri folder, String fileName) {
        super(fragment);
        mUrl = url;
        mFolder = folder == null ? null : folder.toString();
        mFileName = fileName;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // The parent's check runs first, and its AccessibilityException stops the download before
        // it starts.
        super.access(holder);
        T owner = getOwner();
        // If the owner is already gone, getOwner gives null and nothing is downloaded.
        if (owner != null) {
            // The url is passed as both of the first two arguments; completion goes to the
            // listener built below.
            getDataManagerOrThrow().startDownload(mUrl, mUrl, mFileName, 0, getCallHandler(owner));
        }
    }

    /**
     * filePath: the saved file's path; fileUri: its content uri.
     */
    abstract void onSuccess(T fragment, String filePath, Uri fileUri);

    @Override
    protected MailContentManager.ProgressListener getCallHandler(T owner) {
        // Progress is ignored; only completion leads to a result.
        return new MailContentManager.ProgressListener() {
            @Override
            public void onProgress(long total) {
            }

            @Override
            public void onComplete(String fileName, final String filePath, long storageId) {
                // Posting to the main looper runs onSuccess on the UI thread, whatever thread
                // reports completion.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        T current = getOwner();
                        // The owner is read again when the post runs, because the fragment may
                        // have gone in the meantime; a fragment that is not added gets no result.
                        if (current != null && current.isAdded()) {
                            Uri uri = MailFileProvider.getUri(getAppContextOrThrow(), new File(filePath));
                            onSuccess(current, filePath, uri);
                        }
                    }
                });
            }
        };
    }
}
