/*
 * Gives callers a host's CoordinatorLayout through a single getter.
 */
package ru.pelraro.ui;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public interface CoordinatorLayoutProvider {

    CoordinatorLayout getCoordinatorLayout();
}
