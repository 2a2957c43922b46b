package ru.pelraro.ui;

/**
 * Stroke width of the bottom sheet handle.
 */
public final class DimenIds {
    public final static int handleSize = R.dimen.bottom_sheet_handle_size;
}
