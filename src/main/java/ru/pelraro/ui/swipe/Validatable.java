/*
 * One yes-or-no check of whether an object is currently valid.
 */
package ru.pelraro.ui.swipe;

public interface Validatable {
    boolean isValid();
}
