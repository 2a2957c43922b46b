package ru.pelraro.host;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;

/**
 * Resources made by the public constructor (the application's DynamicResources) load drawable
 * classes through the system class loader. On a phone that loader holds the framework; in the host
 * it holds a second, uninstrumented copy of it, so framework drawables named by class (the
 * ProgressBar's) fail. Here such Resources load them as the framework's own Resources do.
 * Registered in robolectric.properties and by the start.
 */
@Implements(Resources.class)
public class ShadowHostResources extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected void __constructor__(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        Shadow.invokeConstructor(Resources.class, resources,
                ClassParameter.from(AssetManager.class, assets),
                ClassParameter.from(DisplayMetrics.class, metrics),
                ClassParameter.from(Configuration.class, config));
        ReflectionHelpers.setField(Resources.class, resources, "mClassLoader", Resources.class.getClassLoader());
    }
}
