/*
 * Lists the classes a scope permits; containsAll checks that the given collection holds every
 * listed class, so a scope listing no classes is always satisfied.
 */
package ru.pelraro.utils.dependency;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class DependencyScope {
    private final List<Class<?>> mClasses;

    public DependencyScope(Class<?>... classes) {
        this.mClasses = Arrays.asList(classes);
    }

    public boolean contains(Class<?> clazz) {
        return mClasses.contains(clazz);
    }

    public boolean containsAll(Collection<Class<?>> classes) {
        return classes.containsAll(mClasses);
    }
}
