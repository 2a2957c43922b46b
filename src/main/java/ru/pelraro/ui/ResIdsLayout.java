/*
 * Holds one fixed int constant, resId, used as a layout resource id.
 */
package ru.pelraro.ui;

public final class ResIdsLayout {
    public static final int resId = 2131427382;
}
