package ru.pelraro.snackbar;

/**
 * Идентификаторы ресурсов для snackbar
 */
public final class LayoutRes {

    /**
     * Layout inflated for every snackbar shown by BaseSnackBarUpdater.
     */
    public static final int SNACKBAR_LAYOUT;

    static {

            SNACKBAR_LAYOUT = 2131558715;
    };
}
