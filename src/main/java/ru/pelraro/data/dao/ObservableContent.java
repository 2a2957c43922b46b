package ru.pelraro.data.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers content observers on a resource observable, each under its content types; an
 * observer observed twice is registered once.
 */
public class ObservableContent {

    private final ResourceObservable mObservable;
    private final Map<ContentObserver, ResourceObserver> mObservers = new HashMap<>();

    public ObservableContent(ResourceObservable observable) {
        mObservable = observable;
    }

    public synchronized void observe(final ContentObserver observer) {
        if (mObservers.containsKey(observer)) {
            release(observer);
        }
        ResourceObserver resourceObserver = new ResourceObserver(observer.getContentTypes()) {
            @Override
            public void onChanged() {
                observer.onContentChanged();
            }
        };
        mObservers.put(observer, resourceObserver);
        mObservable.registerObserver(resourceObserver);
    }

    public synchronized void release(ContentObserver observer) {
        ResourceObserver resourceObserver = mObservers.remove(observer);
        if (resourceObserver != null) {
            try {
                mObservable.unregisterObserver(resourceObserver);
            } catch (IllegalStateException e) {
                // Already dropped from the observable by a cleanup.
            }
        }
    }
}
