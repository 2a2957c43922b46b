/*
 * Holds four fixed int constants, first to fourth, used as related resource ids.
 */
package ru.pelraro.ui;

public final class ResIdsQuad {
    public static final int firstResId = 2131099748;
    public static final int secondResId = 2131099750;
    public static final int thirdResId = 2131100312;
    public static final int fourthResId = 2131100313;
}
