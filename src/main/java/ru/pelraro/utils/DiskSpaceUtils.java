package ru.pelraro.utils;

import android.content.Context;
import android.os.StatFs;

/**
 * Size of the storage that holds the app's files, in bytes.
 */
public final class DiskSpaceUtils {

    private DiskSpaceUtils() {
    }

    public static long getTotalSpace(Context context) {
        return new StatFs(context.getFilesDir().getAbsolutePath()).getTotalBytes();
    }

    public static long getFreeSpace(Context context) {
        return new StatFs(context.getFilesDir().getAbsolutePath()).getAvailableBytes();
    }
}
