/*
 * Holds one fixed integer constant, dimenResId, for code that refers to it by name.
 */
package ru.pelraro.fee;

public final class DimenIds {
    public final static int dimenResId = 2131166070;
}
