package ru.pelraro.utils;

/**
 * Fails early when an object is not of the type its user needs.
 */
public final class InstanceChecks {

    private InstanceChecks() {
    }

    /**
     * Throws IllegalStateException naming both types when the object is not an instance of type.
     */
    public static void requireInstanceOf(Object object, Class<?> type) {
        if (!type.isInstance(object)) {
            throw new IllegalStateException((object == null ? "null" : object.getClass().getName())
                    + " must implement " + type.getName());
        }
    }
}
