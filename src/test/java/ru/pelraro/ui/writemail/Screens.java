package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.app.Activity;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the screen that Android would start for an intent the program builds: the manifest's
 * activity resolved for it.
 */
final class Screens {

    private Screens() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Context context, Intent intent) throws Exception {
        loadFrameworkDrawablesInTheHost(context);
        ResolveInfo resolved = context.getPackageManager().resolveActivity(intent, 0);
        if (resolved == null) {
            throw new AssertionError("No activity of the manifest takes " + intent);
        }
        Class<T> screen = (Class<T>) Class.forName(resolved.activityInfo.name);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The application's resources (DynamicResources) are made with the platform's public
     * constructor, which loads drawable classes named in XML (the spinner of a progress dialog)
     * through the system class loader. On a device that loader holds the framework; in the host the
     * framework comes from Robolectric's own loader, so the resources are pointed at it.
     */
    private static void loadFrameworkDrawablesInTheHost(Context context) throws Exception {
        Field classLoader = Resources.class.getDeclaredField("mClassLoader");
        classLoader.setAccessible(true);
        classLoader.set(context.getApplicationContext().getResources(), Resources.class.getClassLoader());
    }
}
