/*
 * Holds one fixed int constant, resId, used as a resource id.
 */
package ru.pelraro.ui;

public final class ResIdsId {
    public static final int resId = 2131230862;
}
