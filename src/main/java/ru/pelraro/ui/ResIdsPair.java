/*
 * Holds two fixed int constants used as paired resource ids.
 */
package ru.pelraro.ui;

public final class ResIdsPair {
    public static final int firstResId = 2131820726;
    public static final int secondResId = 2131822684;
}
