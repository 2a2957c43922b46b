/*
 * Holds instances registered under their class for one scope; get rejects classes outside the
 * scope, and DependencyLocator.isReady relies on isSatisfied.
 */
package ru.pelraro.utils.dependency;

import java.util.HashMap;
import java.util.Map;

public class ScopedDependencies {
    private final DependencyScope scope;
    private final Map<Class<?>, Object> dependencies = new HashMap<>();

    public ScopedDependencies(DependencyScope scope) {
        this.scope = scope;
    }

    public <T, I extends T> void register(Class<T> clazz, I instance) {
        dependencies.put(clazz, instance);
    }

    boolean isSatisfied() {
        return scope.containsAll(dependencies.keySet());
    }

    public <T> T get(Class<T> clazz) {
        if (!scope.contains(clazz)) {
            throw new IllegalStateException("Dependency " + clazz + " out of scope");
        }
        // An in-scope class that was never registered yields null; the cast is unchecked, and
        // register's signature ties each key to an instance of that type.
        return (T) dependencies.get(clazz);
    }
}
