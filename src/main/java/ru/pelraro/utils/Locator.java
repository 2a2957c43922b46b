/*
 * Keeps one service registry per application context. from maps any context to its registry,
 * register stores a ready service, and registerLazy stores an initializer that locate runs on
 * first demand. Lookups read concurrent maps without locking, and only lazy creation is serialized
 * on the Locator.
 */
package ru.pelraro.utils;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's services by the class they are registered under. Every context of one
 * application reaches the same Locator.
 */
public class Locator {

    /**
     * Creates a lazily registered service on its first locate.
     */
    public interface Initializer<T> {
        T initialize() throws Exception;
    }

    /**
     * Keyed weakly, so a registry can go away with its context. WeakHashMap is not thread-safe, so
     * every access synchronizes on this map.
     */
    private static final Map<Context, Locator> sLocators = new WeakHashMap<>();

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private final Map<Class<?>, Initializer<?>> mInitializers = new ConcurrentHashMap<>();

    public static Locator from(Context context) {
        // A context whose getApplicationContext returns null becomes its own key.
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (sLocators) {
            Locator locator = sLocators.get(application);
            if (locator == null) {
                locator = new Locator();
                sLocators.put(application, locator);
            }
            return locator;
        }
    }

    public static <T> T locate(Context context, Class<T> serviceClass) {
        return from(context).locate(serviceClass);
    }

    public void register(Class<?> serviceClass, Object service) {
        mServices.put(serviceClass, service);
    }

    public <T> void registerLazy(Class<T> serviceClass, Initializer<T> initializer) {
        // Dropping a ready service that is already registered makes the next locate go through the
        // new initializer.
        mServices.remove(serviceClass);
        mInitializers.put(serviceClass, initializer);
    }

    /**
     * @throws IllegalStateException when nothing is registered under the class
     */
    @SuppressWarnings("unchecked")
    public <T> T locate(Class<T> serviceClass) {
        Object service = mServices.get(serviceClass);
        // This lookup takes no lock, and a miss falls to the synchronized initialize, which checks
        // again.
        if (service == null) {
            service = initialize(serviceClass);
        }
        if (service == null) {
            throw new IllegalStateException("No service registered for " + serviceClass.getName());
        }
        return (T) service;
    }

    private synchronized Object initialize(Class<?> serviceClass) {
        Object service = mServices.get(serviceClass);
        Initializer<?> initializer = mInitializers.get(serviceClass);
        // Another thread may have made the service while this one waited for the lock. If there is
        // no initializer, a null comes back and locate throws.
        if (service != null || initializer == null) {
            return service;
        }
        try {
            service = initializer.initialize();
        } catch (Exception e) {
            throw new IllegalStateException("Failed to initialize " + serviceClass.getName(), e);
        }
        // A null result leaves the initializer in place, so the next locate tries again.
        if (service != null) {
            mServices.put(serviceClass, service);
            mInitializers.remove(serviceClass);
        }
        return service;
    }
}
