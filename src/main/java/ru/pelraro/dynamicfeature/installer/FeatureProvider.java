package ru.pelraro.dynamicfeature.installer;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Knows one feature module: its name, whether it is installed, how to request its install and how
 * to recreate the feature once it is.
 */
public interface FeatureProvider<T extends DynamicFeature> {
    String getFeatureName();

    boolean isInstalled();

    void requestInstall(OnFailureListener failureListener, OnSuccessListener<Integer> successListener);

    void onBeforeReload();

    void reload();

    void onAfterReload();
}
