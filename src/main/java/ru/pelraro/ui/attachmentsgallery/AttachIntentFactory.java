package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;

/**
 * Builds the intents that open or share a downloaded attach in another app. Files go out as
 * content URIs of MailFileProvider with read permission granted; the MIME type defaults to any.
 */
public class AttachIntentFactory {

    private static final String ANY_TYPE = "*/*";

    private final Context context;
    private final String mimeType;

    public AttachIntentFactory(Context context) {
        this(context, null);
    }

    public AttachIntentFactory(Context context, String mimeType) {
        this.context = context;
        this.mimeType = mimeType == null ? ANY_TYPE : mimeType;
    }

    public Intent buildViewIntent(File file) {
        return getOpenIntent(MailFileProvider.getUri(context, file));
    }

    /** The send intent of the file, for the caller's own chooser. */
    public Intent buildShareIntent(File file) {
        return getShareIntent(MailFileProvider.getUri(context, file)).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public Intent getOpenIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public Intent getShareIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(intent, null);
    }
}
