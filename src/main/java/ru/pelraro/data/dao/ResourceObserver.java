package ru.pelraro.data.dao;

import java.util.Arrays;
import java.util.List;

/**
 * Told when a resource of one of its content types changes (see ResourceObservable).
 */
public abstract class ResourceObserver {

    private final List<String> mContentTypes;

    public ResourceObserver(String... contentTypes) {
        mContentTypes = Arrays.asList(contentTypes);
    }

    public boolean observes(String contentType) {
        return mContentTypes.contains(contentType);
    }

    public abstract void onChanged();
}
