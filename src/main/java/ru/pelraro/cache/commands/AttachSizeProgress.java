package ru.pelraro.cache.commands;

/**
 * Progress of an attachment download: the bytes of the attachment that are in its local file.
 */
public class AttachSizeProgress {

    private final long mSize;

    public AttachSizeProgress(long size) {
        mSize = size;
    }

    public long getSize() {
        return mSize;
    }
}
