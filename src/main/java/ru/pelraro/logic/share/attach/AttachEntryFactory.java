package ru.pelraro.logic.share.attach;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.MailAttachEntryCloud;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheEntryRemote;

/**
 * Makes attach entries of what the user picked: file paths and content uris, or the uris a cloud
 * picker returns.
 */
public final class AttachEntryFactory {

    private AttachEntryFactory() {
    }

    /**
     * A "content:" path becomes a remote entry whose name and size the resolver tells; any other
     * path is a local file. Paths keep their order.
     */
    public static List<MailAttacheEntry> createFromPaths(ContentResolver contentResolver, List<String> paths) {
        return createFromPaths(contentResolver, paths, Collections.<MailAttacheEntry>emptyList());
    }

    /**
     * As above, leaving out entries equal to one already in existing.
     */
    public static List<MailAttacheEntry> createFromPaths(ContentResolver contentResolver, List<String> paths,
                                                         List<? extends MailAttacheEntry> existing) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        for (String path : paths) {
            MailAttacheEntry entry = path.startsWith(ContentResolver.SCHEME_CONTENT + ":")
                    ? createRemote(contentResolver, Uri.parse(path))
                    : createLocal(new File(path));
            if (!existing.contains(entry) && !entries.contains(entry)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * The picked cloud files: the intent's data uri and every uri of its clip data.
     */
    public static List<MailAttacheEntry> fromIntent(Context context, Intent data) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        if (data == null) {
            return entries;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        ClipData clipData = data.getClipData();
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            if (uri != null && !uris.contains(uri)) {
                uris.add(uri);
            }
        }
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : uris) {
            MailAttacheEntry remote = createRemote(resolver, uri);
            entries.add(new MailAttachEntryCloud(remote.getFileSizeInBytes(), remote.getFullName(), remote.getUri()));
        }
        return entries;
    }

    private static MailAttacheEntry createLocal(File file) {
        return new MailAttacheEntryLocalFile(file.length(), file.getName(), file.getAbsolutePath(),
                Uri.fromFile(file).toString(), null);
    }

    /**
     * A uri the resolver tells nothing about keeps its last segment as the name and size 0.
     */
    private static MailAttacheEntryRemote createRemote(ContentResolver contentResolver, Uri uri) {
        long size = 0;
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                size = CursorFileInfo.INSTANCE.getFileSize(cursor);
                name = CursorFileInfo.INSTANCE.getDisplayName(uri, cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new MailAttacheEntryRemote(size, name, uri.toString());
    }
}
