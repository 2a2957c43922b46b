package ru.pelraro.utils;

public final class CastUtils {

    private CastUtils() {
    }

    /**
     * Returns the object as the given type; a host that does not implement it is a programming
     * error and throws ClassCastException naming both types.
     */
    public static <T> T checkedCastTo(Object object, Class<T> type) {
        if (!type.isInstance(object)) {
            String actual = object == null ? "null" : object.getClass().getName();
            throw new ClassCastException(actual + " must implement " + type.getName());
        }
        return type.cast(object);
    }
}
