package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * Where the picture to crop is read from; it travels in an intent extra and in a serialized
 * access event, so it is Serializable.
 */
public interface InputStreamWrapper extends Serializable {

    /**
     * Opens the picture's bytes; the caller closes the stream.
     */
    InputStream open(Context context) throws IOException;
}
