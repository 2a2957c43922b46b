/*
 * Callback told which permission changed, via onPermissionChanged.
 */
package ru.pelraro.ui.fragments;

import ru.pelraro.logic.content.Permission;

public interface PermissionListener {

    void onPermissionChanged(Permission permission);
}
