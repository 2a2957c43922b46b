package ru.pelraro.data.cmd.server.progress;

/**
 * How far a transfer has come: the bytes done of the bytes in all.
 */
public class ProgressInfo {

    private final long loaded;
    private final long total;

    public ProgressInfo(long loaded, long total) {
        this.loaded = loaded;
        this.total = total;
    }

    public long getLoaded() {
        return loaded;
    }

    public long getTotal() {
        return total;
    }
}
