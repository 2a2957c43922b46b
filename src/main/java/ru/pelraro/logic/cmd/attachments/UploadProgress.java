package ru.pelraro.logic.cmd.attachments;

/**
 * Progress of sending a message's attachments: the attachment going up now (null between files),
 * the bytes sent so far and the total when it is known.
 */
public class UploadProgress {

    private final String fileName;
    private final long progress;
    private final long total;

    public UploadProgress(String fileName, long progress, long total) {
        this.fileName = fileName;
        this.progress = progress;
        this.total = total;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    /**
     * A total of zero or less means the size is not known yet.
     */
    public boolean hasTotal() {
        return total > 0;
    }
}
