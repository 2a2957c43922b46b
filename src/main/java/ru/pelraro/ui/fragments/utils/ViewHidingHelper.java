package ru.pelraro.ui.fragments.utils;

import android.view.View;

/**
 * Shows and hides one view (a letter's hidden address block).
 */
public class ViewHidingHelper {

    private final View view;

    public ViewHidingHelper(View view) {
        this.view = view;
    }

    /**
     * True when the view was shown and is hidden now.
     */
    public boolean hide() {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        view.setVisibility(View.GONE);
        return true;
    }

    /**
     * True when the view was hidden and shows now.
     */
    public boolean show() {
        if (view.getVisibility() == View.VISIBLE) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }
}
