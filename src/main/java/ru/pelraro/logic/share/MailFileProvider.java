package ru.pelraro.logic.share;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands the app's own files (downloaded attaches, saved images, camera shots) to other apps as
 * content URIs under {@link #AUTHORITY}; the shared folders are listed in xml/mail_file_paths.
 */
public class MailFileProvider extends FileProvider {

    public static final String AUTHORITY = "com.my.mailbox.files";

    /**
     * A content URI for the file; the file must lie in one of the shared folders.
     */
    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, AUTHORITY, file);
    }
}
