/*
 * Callbacks to show a permission's rationale or to request it again.
 */
package ru.pelraro.ui.fragments;

import ru.pelraro.logic.content.Permission;

public interface PermissionCallbacks {

    void showPermissionRationale(Permission permission);

    void requestPermissionAgain(Permission permission);
}
