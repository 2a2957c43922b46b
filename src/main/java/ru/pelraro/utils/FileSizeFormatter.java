package ru.pelraro.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers: human-readable sizes, names fit for the file system and for display, mime types,
 * and directories made on demand.
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final int SHORT_NAME_LENGTH = 20;
    private static final String ELLIPSIS = "\u2026";

    private FileSizeFormatter() {
    }

    /**
     * Makes the directory and its parents; fails when it neither exists nor could be made.
     */
    public static void ensureDirectoryExists(File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Unable to create directory " + directory);
        }
    }

    /**
     * The size in the largest unit that keeps it at least 1, with one decimal, e.g. "1.5 KB".
     */
    public static String formatFileSize(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " " + UNITS[0] : String.format(Locale.getDefault(), "%.1f %s", size, UNITS[unit]);
    }

    /**
     * The size as the system writes it for the user's locale.
     */
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean isAccessible(File file) {
        return file.exists() && file.canRead();
    }

    /**
     * The mime type known for the file's extension; else the fallback, else any type when a
     * wildcard is allowed, else null.
     */
    public static String getMimeType(File file, boolean allowWildcard, String fallback) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (type != null) {
            return type;
        }
        return fallback != null ? fallback : allowWildcard ? "*/*" : null;
    }

    /**
     * A long name cut before its extension, keeping its start, e.g. "a-very-long-repor…pdf".
     */
    public static String shortenName(String name) {
        if (name == null || name.length() <= SHORT_NAME_LENGTH) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 && name.length() - dot <= 6 ? name.substring(dot + 1) : "";
        return name.substring(0, SHORT_NAME_LENGTH - extension.length()) + ELLIPSIS + extension;
    }

    /**
     * The name with the characters file systems refuse replaced by "_".
     */
    public static String toSafeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }
}
