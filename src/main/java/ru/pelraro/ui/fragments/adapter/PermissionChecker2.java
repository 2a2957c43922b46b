package ru.pelraro.ui.fragments.adapter;

import android.app.Activity;
import android.content.Context;

import ru.pelraro.logic.content.Permission;

/**
 * Tells the contacts lists whether their permission row should offer one permission: only while
 * the permission is neither granted nor refused for good.
 */
public class PermissionChecker2 {

    private final Permission permission;

    /** The context is the callers' application or activity; the activity asked later decides. */
    public PermissionChecker2(Context context, Permission permission) {
        this.permission = permission;
    }

    public boolean shouldRequest(Activity activity) {
        return permission.shouldBeRequested(activity);
    }
}
