package ru.pelraro.attach;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.share.attach.AttachEntryFactory;

/**
 * Turns what an attach source returned (file browser paths, gallery paths, another app's uris)
 * into attach entries and hands them to the letter screen. A local file that is gone is reported
 * by name and left out.
 */
public class AttachSourceHandler {

    /**
     * The screen that receives the entries.
     */
    public interface Callback {

        void attachEntries(List<? extends MailAttacheEntry> attaches);

        void onAttachSkipped(String name, long size);

        void onAttachFailed(String name);
    }

    /**
     * Makes handlers that read through the given context's content resolver.
     */
    public static class Factory {

        private final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }

        public AttachSourceHandler create(Callback callback) {
            return new AttachSourceHandler(context, callback);
        }
    }

    private final Context context;
    private final Callback callback;

    public AttachSourceHandler(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Paths or content uri strings picked in the file browser.
     */
    public void addFromFiles(List<String> paths) {
        addPaths(paths);
    }

    /**
     * Paths picked in the gallery, in the order they were picked.
     */
    public void addFromGallery(List<?> paths) {
        List<String> strings = new ArrayList<>();
        for (Object path : paths) {
            strings.add(String.valueOf(path));
        }
        addPaths(strings);
    }

    /**
     * Another app's answer: its data uri and the uris of its clip data.
     */
    public void addFromIntent(Intent data) {
        List<String> uris = new ArrayList<>();
        if (data == null) {
            return;
        }
        if (data.getData() != null) {
            if (isPrivateFile(data.getData())) {
                callback.onAttachFailed(new File(String.valueOf(data.getData().getPath())).getName());
            } else {
                uris.add(data.getData().toString());
            }
        }
        ClipData clipData = data.getClipData();
        for (int i = 0; clipData != null && i < clipData.getItemCount(); i++) {
            Uri uri = clipData.getItemAt(i).getUri();
            if (uri != null && isPrivateFile(uri)) {
                callback.onAttachFailed(new File(String.valueOf(uri.getPath())).getName());
            } else if (uri != null && !uris.contains(uri.toString())) {
                uris.add(uri.toString());
            }
        }
        addPaths(uris);
    }

    private boolean isPrivateFile(Uri uri) {
        String scheme = uri.getScheme();
        if ((scheme != null && !ContentResolver.SCHEME_FILE.equals(scheme)) || uri.getPath() == null) {
            return false;
        }
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(uri.getPath()).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void addPaths(List<String> paths) {
        List<String> readable = new ArrayList<>();
        for (String path : paths) {
            if (path.startsWith(ContentResolver.SCHEME_FILE + ":")) {
                path = Uri.parse(path).getPath();
            }
            if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":") || new File(path).isFile()) {
                readable.add(path);
            } else {
                callback.onAttachFailed(new File(path).getName());
            }
        }
        List<MailAttacheEntry> entries = AttachEntryFactory.createFromPaths(context.getContentResolver(), readable);
        if (!entries.isEmpty()) {
            callback.attachEntries(entries);
        }
    }
}
