/*
 * Keeps one ScopedDependencies per DependencyScope subclass and finds the locator that belongs to
 * an Android Context. The from method asks the context itself, then its application context, then
 * a static fallback for a ScopedLocatorProvider. Scopes are fixed by the constructor, instances
 * are registered through getLocator(...).register, and isReady reports when every scope has all of
 * its declared classes registered.
 */
package ru.pelraro.utils.dependency;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DependencyLocator {
    public interface ScopedLocatorProvider {
        DependencyLocator getScopedLocatorInstance();
    }

    /**
     * Keyed by each scope's exact runtime class, so passing two scopes of the same class keeps
     * only the later one.
     */
    private final Map<Class<? extends DependencyScope>, ScopedDependencies> locators = new HashMap<>();
    private static ScopedLocatorProvider fallbackLocator;

    public static DependencyLocator from(Context context) {
        if (context instanceof ScopedLocatorProvider) {
            return ((ScopedLocatorProvider) context).getScopedLocatorInstance();
        } else if (context != null && context.getApplicationContext() instanceof ScopedLocatorProvider) {
            return ((ScopedLocatorProvider) context.getApplicationContext()).getScopedLocatorInstance();
        } else if (fallbackLocator != null) {
            return fallbackLocator.getScopedLocatorInstance();
        }
        // Reached only when neither context nor fallback provides a locator, including a null
        // context with no fallback set.
        throw new IllegalArgumentException();
    }

    public static void setFallback(ScopedLocatorProvider fallback) {
        fallbackLocator = fallback;
    }

    public DependencyLocator(DependencyScope... params) {
        for (DependencyScope scope : params) {
            locators.put(scope.getClass(), new ScopedDependencies(scope));
        }
    }

    public boolean isReady() {
        for (ScopedDependencies dependencies : locators.values()) {
            if (!dependencies.isSatisfied()) {
                return false;
            }
        }
        return true;
    }

    public <T extends DependencyScope> ScopedDependencies getLocator(Class<T> scopeClass) {
        // Returns null for a scope class not given to the constructor; a subclass or superclass of
        // a registered scope does not match.
        return locators.get(scopeClass);
    }

}
