package ru.pelraro.network;

import java.io.OutputStream;

/**
 * Watches an upload: the request body is written through the stream this returns.
 */
public interface ProgressListener {
    OutputStream wrapOutputStream(OutputStream outputStream);
}
