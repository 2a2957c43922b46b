package ru.pelraro.filemanager.bitmaps;

import android.graphics.BitmapFactory;

/**
 * Checks made on a picture's bounds before its pixels are decoded.
 */
public final class BitmapDecodeChecks {

    private BitmapDecodeChecks() {
    }

    /**
     * True when the bounds read from the file give a picture (both sides known and positive) and
     * the sample size keeps at least one pixel of it.
     */
    public static boolean canDecode(BitmapFactory.Options options) {
        int sampleSize = Math.max(1, options.inSampleSize);
        return options.outWidth > 0 && options.outHeight > 0
                && options.outWidth / sampleSize > 0 && options.outHeight / sampleSize > 0;
    }
}
