/*
 * Keeps one entry per detach call in a serializable list; lookups match entries by the
 * detachable's class, so a restored entry still finds its place.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Log;

/**
 * Keeps the detachables registered for an owner, in registration order.
 */
public class Detacher<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a deserialized Detacher holds no log; the null check in detach keeps logging
     * from failing then.
     */
    private final transient Log mLog;
    private final List<DetachEntry<T>> mEntries = new ArrayList<>();

    public Detacher(Class<?> logTag) {
        mLog = Log.getLog(logTag);
    }

    public Detachable<T> detach(Detachable<T> detachable, SingleDetach singleDetach, Recoverable recoverable) {
        if (mLog != null) {
            mLog.d("detach " + detachable);
        }
        // Duplicates are kept, but indexOf returns only the first entry of a class.
        mEntries.add(new DetachEntry<>(detachable, singleDetach, recoverable));
        return detachable;
    }

    protected boolean hasEntry(DetachEntry<T> entry) {
        return mEntries.contains(entry);
    }

    protected int indexOf(DetachEntry<T> entry) {
        return mEntries.indexOf(entry);
    }

    protected DetachEntry<T> getEntry(int index) {
        return mEntries.get(index);
    }
}
