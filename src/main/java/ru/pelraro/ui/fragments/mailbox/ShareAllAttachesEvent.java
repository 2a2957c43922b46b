/*
 * Reuses the superclass download with no folder, then replaces the saved toast with a
 * send-multiple chooser that lists each loaded file as a content URI.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.share.MailFileProvider;

/**
 * Loads all of a letter's attachments and offers them together to another app.
 */
public class ShareAllAttachesEvent<T extends BaseMailFragment> extends SaveAllAttachesEvent<T> {

    private static final long serialVersionUID = -4725090711316440127L;

    public ShareAllAttachesEvent(T fragment, Collection<AttachInformation> attaches, String messageId, String from) {
        super(fragment, attaches, messageId, from, null);
    }

    @Override
    public void onSuccessComplete(T owner, Uri attachDirectory, Map<String, File> fileMap) {
        // Nothing is shared when no file loaded or the fragment has left its activity, since
        // startActivity needs one.
        if (fileMap.isEmpty() || owner.getActivity() == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : fileMap.values()) {
            uris.add(MailFileProvider.getUri(getAppContextOrThrow(), file));
        }
        // The read grant lets the chosen app open the files served through the app's file provider
        // URIs.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        owner.startActivity(Intent.createChooser(intent, null));
    }
}
