package ru.pelraro.filemanager.utils;

import android.content.Context;

import ru.pelraro.filemanager.preview.PreviewChecker;

/**
 * Tells how a file type's icon is laid out.
 */
public final class FileTypeChecker {

    private FileTypeChecker() {
    }

    /**
     * Types with a picture of their content fill the icon's whole height.
     */
    public static boolean needsFullHeightIcon(String type, Context context) {
        return PreviewChecker.hasPreview(type, context);
    }
}
