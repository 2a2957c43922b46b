/*
 * One auth step: its layout resource, a setup hook, its backing fragment and a callback for the
 * result's color scheme.
 */
package ru.pelraro.ui.auth.universal.screen;

import androidx.fragment.app.Fragment;

import ru.pelraro.ui.gradient.ColorScheme;

public interface AuthStep {
    int getLayout();

    void initialize();

    Fragment getFragment();

    void onAuthResult(ColorScheme colorScheme);
}
