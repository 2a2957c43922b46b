package ru.pelraro.logic.content.impl;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.dao.ResourceObservable;

/**
 * Holds the cache's change notifications while a merge writes its rows: begin starts holding
 * (transactions nest), and the end of the outermost one tells each changed resource once.
 */
public class CacheTransaction {

    private final ResourceObservable observable;
    private final Set<Uri> changed = new LinkedHashSet<>();
    private int depth;

    public CacheTransaction(ResourceObservable observable) {
        this.observable = observable;
    }

    public synchronized void begin() {
        depth++;
    }

    public void end() {
        List<Uri> held;
        synchronized (this) {
            if (depth == 0 || --depth > 0) {
                return;
            }
            held = new ArrayList<>(changed);
            changed.clear();
        }
        for (Uri uri : held) {
            observable.notifyResourceChanged(uri);
        }
    }

    /**
     * Keeps the change for the end of the transaction; false (nothing kept) outside one.
     */
    public synchronized boolean hold(Uri uri) {
        if (depth == 0) {
            return false;
        }
        changed.add(uri);
        return true;
    }
}
