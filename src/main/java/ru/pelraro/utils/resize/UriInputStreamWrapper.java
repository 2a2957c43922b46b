package ru.pelraro.utils.resize;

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
}
