/*
 * Single-method callback receiving the clicked Android View.
 */
package ru.pelraro.portal.kit.bottombar;

import android.view.View;

public interface ClickListener {
    void onClick(View view);
}
