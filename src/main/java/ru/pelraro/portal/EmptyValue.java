/*
 * Single shared instance, kept sole by the private constructor, whose value() returns an empty
 * string.
 */
package ru.pelraro.portal;

public final class EmptyValue {

    public static final EmptyValue EMPTY = new EmptyValue();

    private EmptyValue() {
    }

    public String value() {
        return "";
    }
}
