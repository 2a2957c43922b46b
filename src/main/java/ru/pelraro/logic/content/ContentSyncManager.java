package ru.pelraro.logic.content;

import android.content.Context;
import android.net.Uri;

/**
 * Tells whatever watches the mail content provider to load its content again, as after a new
 * configuration has been applied.
 */
public class ContentSyncManager {

    private final Context context;
    private final Uri contentUri;

    public ContentSyncManager(Context context, String authority) {
        this.context = context;
        this.contentUri = Uri.parse("content://" + authority);
    }

    public void refresh() {
        context.getContentResolver().notifyChange(contentUri, null);
    }
}
