package ru.pelraro.imageloader;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * The image disk cache's records, kept by the disk cache content provider at the given uri.
 */
public class ImageDiskCache {

    private final ContentResolver contentResolver;
    private final Uri contentUri;

    public ImageDiskCache(ContentResolver contentResolver, Uri contentUri) {
        this.contentResolver = contentResolver;
        this.contentUri = contentUri;
    }
}
