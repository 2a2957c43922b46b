/*
 * Builds a gallery Intent for an id and an account login, and attaches a GalleryCallback to such
 * an Intent.
 */
package ru.pelraro.ui.attachmentsgallery.intent;

import android.content.Context;
import android.content.Intent;

public interface GalleryIntents {

    Intent createIntent(Context c, String id, String accountLogin);

    void setCallback(Intent intent, GalleryCallback callback);
}
