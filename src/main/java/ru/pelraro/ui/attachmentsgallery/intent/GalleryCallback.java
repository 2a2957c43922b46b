/*
 * Callback that receives either a selected attachment Uri or an error string.
 */
package ru.pelraro.ui.attachmentsgallery.intent;

import android.net.Uri;

public interface GalleryCallback {

    void onAttachmentSelected(Uri uri);

    void onError(String error);
}
