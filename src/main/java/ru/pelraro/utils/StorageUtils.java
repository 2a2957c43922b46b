package ru.pelraro.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's storages: their roots and free space.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The primary external storage under "sdCard", then each readable secondary storage the
     * system names in SECONDARY_STORAGE, under its folder name.
     */
    public static Map<String, File> getStorageRoots() {
        Map<String, File> roots = new LinkedHashMap<>();
        roots.put("sdCard", Environment.getExternalStorageDirectory());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(File.pathSeparator)) {
                File root = new File(path);
                if (root.isDirectory() && root.canRead()) {
                    roots.put(root.getName(), root);
                }
            }
        }
        return roots;
    }

    /**
     * Bytes free for the app on the storage holding the given folder.
     */
    public static long getAvailableBytes(File directory) {
        return new StatFs(directory.getAbsolutePath()).getAvailableBytes();
    }
}
