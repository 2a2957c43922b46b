package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture read from a file on this device, by its full path.
 */
public class FileInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }

    @Override
    public InputStream open(Context context) throws IOException {
        return new FileInputStream(path);
    }
}
