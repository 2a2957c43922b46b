package ru.pelraro.data.dao;

import android.database.Observable;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers of a resource's content type that the resource changed. A
 * content uri's first path segment names its table: the uri of the table itself has the
 * table's dir type, a uri with more segments also the item type.
 */
public class ResourceObservable extends Observable<ResourceObserver> {

    private static final String DIR_TYPE = "vnd.android.cursor.dir/vnd.";
    private static final String ITEM_TYPE = "vnd.android.cursor.item/vnd.";

    private MailUriMapper uriMapper;

    /**
     * The mapper that builds the content uris of the stored items this observable is told of.
     */
    public void setUriMapper(MailUriMapper uriMapper) {
        this.uriMapper = uriMapper;
    }

    public void notifyResourceChanged(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return;
        }
        String typeSuffix = uri.getAuthority() + "." + segments.get(0);
        boolean item = segments.size() > 1;
        List<ResourceObserver> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }
        for (ResourceObserver observer : observers) {
            if (observer.observes(DIR_TYPE + typeSuffix) || (item && observer.observes(ITEM_TYPE + typeSuffix))) {
                observer.onChanged();
            }
        }
    }

    /**
     * The resources' contents are stale: their observers reload them as after a change.
     */
    public void notifyResourceInvalidated(Uri... uris) {
        for (Uri uri : uris) {
            notifyResourceChanged(uri);
        }
    }

    /**
     * The resources were cleaned up (their account's cache cleared): their observers are dropped
     * without being told, as there is nothing left to reload.
     */
    public void notifyCleanedUp(Uri... uris) {
        for (Uri uri : uris) {
            List<String> segments = uri.getPathSegments();
            if (segments.isEmpty()) {
                continue;
            }
            String typeSuffix = uri.getAuthority() + "." + segments.get(0);
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    ResourceObserver observer = mObservers.get(i);
                    if (observer.observes(DIR_TYPE + typeSuffix) || observer.observes(ITEM_TYPE + typeSuffix)) {
                        mObservers.remove(i);
                    }
                }
            }
        }
    }
}
