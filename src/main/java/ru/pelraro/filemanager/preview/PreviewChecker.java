package ru.pelraro.filemanager.preview;

import android.content.Context;
import android.webkit.MimeTypeMap;

/**
 * Tells which file types get a picture of their content: pictures, videos and PDF documents.
 */
public final class PreviewChecker {

    private PreviewChecker() {
    }

    /**
     * type is the extension with or without its dot (".jpg").
     */
    public static boolean hasPreview(String type, Context context) {
        if (type == null) {
            return false;
        }
        String ext = type.startsWith(".") ? type.substring(1) : type;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/") || mime.equals("application/pdf"));
    }
}
