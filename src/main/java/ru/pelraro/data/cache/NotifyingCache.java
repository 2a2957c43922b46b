package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

/**
 * One entity class of the account cache. A subclass that names the uri of a value (getChangeUri)
 * has its observers told of each put, removal and clear; while notifications are locked the uris
 * are held and sent, once each, on unlock.
 */
public class NotifyingCache {

    private final ResourceObservable resourceObservable;
    private final CacheStorage<Object, Object> storage = new CacheStorage<>();
    private final Set<Uri> heldUris = new LinkedHashSet<>();
    private boolean notificationLocked;

    public NotifyingCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        this.resourceObservable = resourceObservable;
    }

    /**
     * The uri whose observers hear of a change of this value; null tells no one.
     */
    protected Uri getChangeUri(Object value) {
        return null;
    }

    public void put(Object key, Object value) {
        storage.put(key, value);
        notifyChangedFor(value);
    }

    public Object get(Object key) {
        return storage.get(key);
    }

    public Object remove(Object key) {
        Object removed = storage.remove(key);
        notifyChangedFor(removed);
        return removed;
    }

    public void changeId(Object oldKey, Object newKey) {
        notifyChangedFor(storage.changeId(oldKey, newKey));
    }

    public void clear() {
        List<Object> values = storage.getAll();
        storage.clear();
        for (Object value : values) {
            notifyChangedFor(value);
        }
    }

    public CacheStorage<Object, Object> getStorage() {
        return storage;
    }

    protected List<Object> getValues() {
        return storage.getAll();
    }

    private void notifyChangedFor(Object value) {
        Uri uri = value == null ? null : getChangeUri(value);
        if (uri != null) {
            notifyChanged(uri);
        }
    }

    protected void notifyChanged(Uri uri) {
        if (notificationLocked) {
            heldUris.add(uri);
        } else {
            resourceObservable.notifyResourceChanged(uri);
        }
    }

    void lockNotification() {
        notificationLocked = true;
    }

    void unlockNotification() {
        notificationLocked = false;
        List<Uri> uris = new ArrayList<>(heldUris);
        heldUris.clear();
        for (Uri uri : uris) {
            resourceObservable.notifyResourceChanged(uri);
        }
    }
}
