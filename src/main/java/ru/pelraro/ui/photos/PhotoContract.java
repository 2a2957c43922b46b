/*
 * Contract for an image screen. Its methods take user events: photo picks, renames, save, cancel
 * and retry. ImageViewerView shows images, bitmaps, attachments or progress, and UriProvider maps
 * files to Uris.
 */
package ru.pelraro.ui.photos;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import ru.pelraro.logic.content.MailAttacheEntry;

public interface PhotoContract {
    interface UriProvider {
        Uri getUriForFile(File file);
    }

    interface ImageViewerView {
        void showImage(Uri uri);
        void showBitmap(Bitmap bitmap);
        void showProgress(boolean isInProgress);
        void showAttachment(MailAttacheEntry attachment);
        void setProgress(int progress);
    }

    void onViewReady();
    void onPhotoSelected(Uri uri);
    void onNameChanged(String name);
    void onSave();
    void onCancel();
    void onRetry();
}
