package ru.pelraro.attachments.download;

/**
 * Progress of one attachment download, reported to the observer handed to
 * TransportApi.createAttachRequest: the bytes loaded of the attachment's total size.
 */
public class DownloadProgress {

    private final long mLoaded;
    private final long mTotal;

    public DownloadProgress(long loaded, long total) {
        mLoaded = loaded;
        mTotal = total;
    }

    public long getLoaded() {
        return mLoaded;
    }

    public long getTotal() {
        return mTotal;
    }
}
