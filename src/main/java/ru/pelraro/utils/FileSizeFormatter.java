package ru.pelraro.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers for the screens and commands that show, name and store files.
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeFormatter() {
    }

    /**
     * A size in 1024 steps with one decimal, e.g. "1.5 MB"; whole bytes below 1 KB.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " " + UNITS[0];
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /**
     * A size in the device's language and number format.
     */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Creates the directory with its parents unless it is there already.
     */
    public static void ensureDirectoryExists(File directory) throws IOException {
        if (directory == null) {
            throw new IOException("No directory given");
        }
        if (directory.isDirectory()) {
            return;
        }
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Unable to create directory " + directory.getAbsolutePath());
        }
    }

    public static boolean isAccessible(File file) {
        return file != null && file.exists() && file.canRead();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /**
     * The type for the file's extension; otherwise defaultType, or "*&#47;*" when wildcard is set
     * and there is no default.
     */
    public static String getMimeType(File file, boolean wildcard, String defaultType) {
        String type = null;
        String extension = getExtension(file.getName());
        if (!extension.isEmpty()) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        }
        if (type == null) {
            type = defaultType != null ? defaultType : (wildcard ? "*/*" : null);
        }
        return type;
    }

    /**
     * The name with the characters a file system refuses replaced by '_'.
     */
    public static String toSafeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }

    /**
     * The name without its extension, shown next to the extension.
     */
    public static String shortenName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }
}
