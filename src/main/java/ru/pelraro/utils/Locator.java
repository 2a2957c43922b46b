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

    private static final Map<Context, Locator> sLocators = new WeakHashMap<>();

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static Locator from(Context context) {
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

    /**
     * @throws IllegalStateException when nothing is registered under the class
     */
    @SuppressWarnings("unchecked")
    public <T> T locate(Class<T> serviceClass) {
        Object service = mServices.get(serviceClass);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + serviceClass.getName());
        }
        return (T) service;
    }
}
