package ru.pelraro.portal.app.adapter;

import android.content.Context;

import ru.pelraro.portal.app.adapter.services.FeatureRegistrar;

/**
 * An app plugged into the portal, known by its name (read as getName() and as name).
 */
public interface AppItem {
    String getName();

    void initialize(Context context, FeatureRegistrar featureRegistrar);
}
