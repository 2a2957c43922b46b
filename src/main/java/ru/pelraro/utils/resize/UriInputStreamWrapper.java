package ru.pelraro.utils.resize;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture read through a content uri, with its size in bytes as the picker gave it.
 */
public class UriInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String contentUrl;
    private final long sizeInBytes;

    public UriInputStreamWrapper(String contentUrl, long sizeInBytes) {
        this.contentUrl = contentUrl;
        this.sizeInBytes = sizeInBytes;
    }

    @Override
    public InputStream open(Context context) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(Uri.parse(contentUrl));
        if (stream == null) {
            throw new IOException("No content at " + contentUrl);
        }
        return stream;
    }
}
