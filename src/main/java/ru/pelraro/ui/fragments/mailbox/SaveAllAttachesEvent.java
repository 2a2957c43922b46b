/*
 * Carries the attachments, letter id, sender and target folder from construction to access. There
 * the superclass permission check runs first, and then the download starts with this event as its
 * callback target. The listener from getCallHandler keeps only the results that produced a file
 * and passes them on. A deleted letter or a failure shows an error toast instead.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;

import com.my.mail.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.util.feedback.ToastFeedback;

/**
 * Downloads a letter's attachments (the data manager's attach download, messages/attach) once
 * writing to the storage is allowed, handing it the folder asked for (the device's downloads, or
 * none); the loaded files go to onSuccessComplete, which by default tells the reader they are saved.
 */
public class SaveAllAttachesEvent<T extends BaseMailFragment>
        extends WriteExternalStoragePermissionCheckEvent<T, MailContentManager.ContentListener> {

    private static final long serialVersionUID = 6020817470711355930L;

    private final ArrayList<AttachInformation> mAttaches;
    private final String mMessageId;
    private final String mFrom;
    private final String mFolder;

    public SaveAllAttachesEvent(T fragment, Collection<AttachInformation> attaches, String messageId, String from, Uri folder) {
        super(fragment);
        // Copies the attachments so that later changes to the caller's collection do not change
        // what is downloaded.
        mAttaches = new ArrayList<>(attaches);
        mMessageId = messageId;
        mFrom = from;
        // Stored as its string form and parsed back both in access and on completion. Null stays
        // null, so the data manager is given no folder.
        mFolder = folder == null ? null : folder.toString();
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // The superclass check runs first; if it throws, loadAttaches is never reached.
        super.access(holder);
        getDataManagerOrThrow().loadAttaches(mAttaches, mFrom, mMessageId,
                mFolder == null ? null : Uri.parse(mFolder), null, this);
    }

    public void onSuccessComplete(T owner, Uri attachDirectory, Map<String, File> fileMap) {
        ToastFeedback.obtain(getAppContextOrThrow()).createBuilder().setMessage(R.string.attachments_saved).show();
    }

    @Override
    protected MailContentManager.ContentListener getCallHandler(final T owner) {
        return new MailContentManager.ContentListener() {
            @Override
            public void onMailDeleted() {
                // A letter deleted during the download is reported as the same failure as any
                // other error.
                onError();
            }

            @Override
            public void onAttachesLoaded(Map<String, AttachFileResult> results) {
                Map<String, File> files = new HashMap<>();
                for (Map.Entry<String, AttachFileResult> entry : results.entrySet()) {
                    // Drops entries that have a null result or no file, so onSuccessComplete sees
                    // only loaded files. For example, three results with one failed give a map of
                    // two.
                    if (entry.getValue() != null && entry.getValue().getFile() != null) {
                        files.put(entry.getKey(), entry.getValue().getFile());
                    }
                }
                onSuccessComplete(owner, mFolder == null ? null : Uri.parse(mFolder), files);
            }

            @Override
            public void onError() {
                ToastFeedback.obtain(getAppContextOrThrow()).createBuilder()
                        .setMessage(R.string.attachments_not_saved).setError().show();
            }
        };
    }
}
