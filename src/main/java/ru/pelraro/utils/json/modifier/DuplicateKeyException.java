package ru.pelraro.utils.json.modifier;

/**
 * Thrown by JsonModifier when two keys of one object come out under the same name.
 */
public class DuplicateKeyException extends Exception {

    private final String key;

    public DuplicateKeyException(String key) {
        super("Duplicate key '" + key + "'");
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
