package ru.pelraro.utils.safeutils;

/**
 * A call on a value that cannot throw: perform gives execute's result, or the default set with
 * setDefault when execute fails.
 */
public abstract class BaseRequestImpl<R, V> {

    private final V value;
    private R defaultValue;

    public BaseRequestImpl(V value) {
        this.value = value;
    }

    public abstract R execute(V value) throws Exception;

    public void setDefault(R defaultValue) {
        this.defaultValue = defaultValue;
    }

    public R perform() {
        try {
            return execute(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
