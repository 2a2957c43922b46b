package ru.pelraro.ui;

/**
 * Style of the app's bottom sheet dialogs.
 */
public final class StyleRes {
    public final static int bottomSheetDialog = R.style.UiBottomSheetDialog;
}
