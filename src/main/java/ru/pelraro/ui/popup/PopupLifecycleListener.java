/*
 * Lifecycle calls a popup receives: show, back press, state restore, destroy.
 */
package ru.pelraro.ui.popup;

import android.os.Bundle;

public interface PopupLifecycleListener {
    void show();

    boolean onBackPressed();

    void restoreState(Bundle savedInstanceState);

    void onDestroy();
}
