/*
 * Watches MediaStore's external images and video collections and forwards each change to one
 * MediaChangeListener on the main thread, as the handler uses the main looper. register stores the
 * listener and registers for both URIs without descendants. unregister ignores its argument and
 * calls release, which drops the listener and removes the observer.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import ru.pelraro.logic.cmd.ListenerRegistry;

public class MediaStoreObserver extends ContentObserver implements ListenerRegistry<MediaChangeListener> {

    private Context context;
    private MediaChangeListener listener;

    public MediaStoreObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        // The application context is kept, so the observer does not hold a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void release() {
        listener = null;
        context.getContentResolver()
                .unregisterContentObserver(this);
    }

    @Override
    public void register(MediaChangeListener listener) {
        this.listener = listener;
        context.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        false, this);
        context.getContentResolver()
                .registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        false, this);
    }

    @Override
    public void unregister(MediaChangeListener listener) {
        release();
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onMediaChanged();
        }
    }

}
