package ru.pelraro.snackbar;

/**
 * Идентификаторы ресурсов для snackbar
 */
public final class DimenRes {

    /**
     * Dimension used for the snackbar side and bottom margins.
     */
    public static final int SNACKBAR_MARGIN;

    static {

            SNACKBAR_MARGIN = 2131165699;
    };
}
