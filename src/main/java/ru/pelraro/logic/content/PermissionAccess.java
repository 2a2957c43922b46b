package ru.pelraro.logic.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Access check for runtime permissions: passes only while every given permission is granted.
 */
public class PermissionAccess {

    private final Context context;
    private final List<Permission> permissions;

    public PermissionAccess(Context context, List<Permission> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public void check() throws PermissionException {
        List<Permission> notGranted = getNotGrantedPermissions(context, permissions);
        if (!notGranted.isEmpty()) {
            throw new PermissionException(notGranted);
        }
    }

    /**
     * The given permissions that are not granted, in their order; empty for a null list.
     */
    public static List<Permission> getNotGrantedPermissions(Context context, List<Permission> permissions) {
        List<Permission> notGranted = new ArrayList<>();
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (!permission.isGranted(context)) {
                    notGranted.add(permission);
                }
            }
        }
        return notGranted;
    }

    /**
     * Carries the permissions that were missing when the check ran.
     */
    public static class PermissionException extends AccessibilityException {
        private final List<Permission> permissions;

        public PermissionException(List<Permission> permissions) {
            this.permissions = permissions;
        }

        public List<Permission> getPermissions() {
            return permissions;
        }
    }
}
