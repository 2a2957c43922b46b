/*
 * Extends Resources so that getText can return strings supplied at run time in place of the
 * bundled ones, looked up by the resource's entry name. Translations are checked first while they
 * are enabled, then configuration strings once config mode is off. Otherwise the bundled text is
 * used. With the disk cache on, strings are also written to two private SharedPreferences files
 * and read back when the cache is turned on. Drawables are decoded on one background thread and
 * handed to callbacks on the main thread.
 */
package ru.pelraro.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application's resources with strings the server may replace: strings of the configuration
 * (used once config mode is left) and dynamic translations (used while enabled). With the disk
 * cache on, both survive a restart. Its pictures are decoded on request (ImageCache).
 */
public class DynamicResources extends Resources implements ImageCache {

    static final String PREFS_CONFIG = "dynamic_resources_config";
    static final String PREFS_TRANSLATIONS = "dynamic_resources_translations";

    private final Context context;
    private final Map<String, String> configStrings = new HashMap<>();
    private final Map<String, String> translations = new HashMap<>();
    /**
     * Starts true, so until disableConfigMode is called only translations can replace a string.
     */
    private volatile boolean configMode = true;
    private volatile boolean dynamicTranslations;
    private volatile boolean diskCacheEnabled;
    private final Map<Integer, List<ImageCache.Callback>> imageCallbacks = new HashMap<>();
    private ExecutorService imageExecutor;

    @SuppressWarnings("deprecation")
    public DynamicResources(Context context, Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.context = context;
    }

    /**
     * Config mode keeps the bundled strings until the configuration was applied.
     */
    public void disableConfigMode() {
        configMode = false;
    }

    public void enableDynamicTranslations() {
        dynamicTranslations = true;
    }

    public void disableDynamicTranslations() {
        dynamicTranslations = false;
    }

    /**
     * Turning the cache on restores the strings stored by an earlier run; turning it off drops
     * them from disk.
     */
    public void setDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        if (enabled) {
            // Restoring runs after the flag is set and does not overwrite strings already in
            // memory, so values put earlier in this run win over the stored ones.
            restore(PREFS_CONFIG, configStrings);
            restore(PREFS_TRANSLATIONS, translations);
        } else {
            // Only the stored files are cleared; the strings already in memory stay in use.
            prefs(PREFS_CONFIG).edit().clear().apply();
            prefs(PREFS_TRANSLATIONS).edit().clear().apply();
        }
    }

    /**
     * Puts the strings of the configuration (fromConfig) or of a translation.
     */
    public void putStrings(Map<String, String> strings, boolean fromConfig) {
        Map<String, String> target = fromConfig ? configStrings : translations;
        synchronized (target) {
            target.putAll(strings);
        }
        // Strings put while the disk cache is off are never written out later, because enabling
        // the cache only reads the files.
        if (diskCacheEnabled) {
            SharedPreferences.Editor editor = prefs(fromConfig ? PREFS_CONFIG : PREFS_TRANSLATIONS).edit();
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void restore(String prefsName, Map<String, String> target) {
        Map<String, ?> stored = prefs(prefsName).getAll();
        synchronized (target) {
            for (Map.Entry<String, ?> entry : stored.entrySet()) {
                // Stored entries of a type other than String are skipped.
                if (!target.containsKey(entry.getKey()) && entry.getValue() instanceof String) {
                    target.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    private String find(int id) {
        // With translations off and config mode on, neither map can answer, so the entry name is
        // not even looked up.
        if (!dynamicTranslations && configMode) {
            return null;
        }
        String name;
        try {
            name = getResourceEntryName(id);
        } catch (NotFoundException e) {
            return null;
        }
        String value = null;
        if (dynamicTranslations) {
            synchronized (translations) {
                value = translations.get(name);
            }
        }
        // For example, with translations on but no entry for "app_name", config mode off and a
        // config string for that name, the config string is returned.
        if (value == null && !configMode) {
            synchronized (configStrings) {
                value = configStrings.get(name);
            }
        }
        return value;
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        String value = find(id);
        return value != null ? value : super.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        String value = find(id);
        return value != null ? value : super.getText(id, def);
    }

    /**
     * Decoded on the calling thread, as Resources does; the caller names the drawable's type.
     */
    @Override
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(int id) throws NotFoundException {
        return super.getDrawable(id);
    }

    @Override
    public void loadAsync(final int id, ImageCache.Callback callback) {
        // Callbacks for the same id are grouped, and the executor is created lazily under the same
        // lock.
        synchronized (imageCallbacks) {
            List<ImageCache.Callback> callbacks = imageCallbacks.get(id);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                imageCallbacks.put(id, callbacks);
            }
            callbacks.add(callback);
            if (imageExecutor == null) {
                imageExecutor = Executors.newSingleThreadExecutor();
            }
        }
        // Each call queues its own decode, even when one for this id is already pending; the
        // single thread runs the decodes in the order they were submitted.
        imageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = getDrawable(id, null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<ImageCache.Callback> callbacks;
                        synchronized (imageCallbacks) {
                            // The first decode to finish takes every callback registered so far
                            // and removes the list, so a later decode of the same id finds none
                            // and delivers nothing.
                            List<ImageCache.Callback> registered = imageCallbacks.remove(id);
                            callbacks = registered == null ? new ArrayList<ImageCache.Callback>() : new ArrayList<>(registered);
                        }
                        // A drawable that is not a BitmapDrawable, or a null one, reaches no
                        // callback, and the callbacks taken are not kept for a retry.
                        if (drawable instanceof BitmapDrawable) {
                            for (ImageCache.Callback callback : callbacks) {
                                callback.onImageLoaded((BitmapDrawable) drawable);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void unregister(int id, ImageCache.Callback callback) {
        synchronized (imageCallbacks) {
            List<ImageCache.Callback> callbacks = imageCallbacks.get(id);
            if (callbacks != null) {
                // A callback removed before its decode finishes is not called.
                callbacks.remove(callback);
            }
        }
    }
}
