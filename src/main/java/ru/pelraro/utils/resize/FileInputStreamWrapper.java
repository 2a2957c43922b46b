package ru.pelraro.utils.resize;

/**
 * A picture read from a file on this device, by its full path.
 */
public class FileInputStreamWrapper implements InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }
}
