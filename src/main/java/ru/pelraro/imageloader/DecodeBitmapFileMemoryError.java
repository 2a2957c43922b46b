package ru.pelraro.imageloader;

import java.io.File;

import ru.pelraro.util.bitmapfun.upgrade.MemoryStats;

/**
 * The memory ran out while a picture file was decoded: says which file, its size, the sample size
 * and the size asked for, and the memory at that moment; the original error is its cause.
 */
public class DecodeBitmapFileMemoryError extends OutOfMemoryError {

    private static final long serialVersionUID = 1L;

    private DecodeBitmapFileMemoryError(String message, OutOfMemoryError cause) {
        super(message);
        initCause(cause);
    }

    public static class Builder {
        private final OutOfMemoryError cause;
        private File file;
        private String sizes = "";

        public Builder(OutOfMemoryError cause) {
            this.cause = cause;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setSizes(int outHeight, int outWidth, int inSampleSize, int requestedHeight, int requestedWidth) {
            sizes = "picture " + outWidth + "x" + outHeight + ", sample size " + inSampleSize
                    + ", requested " + requestedWidth + "x" + requestedHeight;
            return this;
        }

        public DecodeBitmapFileMemoryError build(MemoryStats memoryStats) {
            String length = file != null ? file.length() + " bytes" : "";
            return new DecodeBitmapFileMemoryError("Decoding " + file + " (" + length + "): " + sizes
                    + "; memory: " + memoryStats, cause);
        }
    }
}
