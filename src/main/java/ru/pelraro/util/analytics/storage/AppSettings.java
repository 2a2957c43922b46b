package ru.pelraro.util.analytics.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sizes of the app's storage folders, keyed by their path from "root": "root>data>..." for the
 * data directory, "root>caches>..." for the external cache directories (merged by name).
 */
public class AppSettings {

    /**
     * Folders are listed down to depth levels (root is the first); a listed folder's size includes
     * everything below it, and each folder above the last level gets a "files_only" entry for the
     * files it holds directly.
     */
    public static Map<String, Long> collectDirectorySizes(File dataDir, File[] cacheDirs, int depth) {
        Map<String, Long> sizes = new HashMap<>();
        collect(sizes, "root>data", dataDir, depth - 2);
        if (cacheDirs != null) {
            for (File cacheDir : cacheDirs) {
                if (cacheDir != null) {
                    collect(sizes, "root>caches", cacheDir, depth - 2);
                }
            }
        }
        return sizes;
    }

    private static long collect(Map<String, Long> sizes, String path, File dir, int levels) {
        long total = 0;
        long filesOnly = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isDirectory()) {
                    filesOnly += child.length();
                } else if (levels > 0) {
                    total += collect(sizes, path + ">" + child.getName(), child, levels - 1);
                } else {
                    total += collect(new HashMap<>(), path, child, 0);
                }
            }
        }
        total += filesOnly;
        if (levels > 0) {
            add(sizes, path + ">files_only", filesOnly);
        }
        add(sizes, path, total);
        return total;
    }

    private static void add(Map<String, Long> sizes, String path, long size) {
        Long old = sizes.get(path);
        sizes.put(path, old == null ? size : old + size);
    }
}
