package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * History of permission requests, kept by the application: which permissions the user has been
 * asked for at least once. It survives restarts.
 */
public class PermissionAccessHistoryImpl {
    private final Context context;

    public PermissionAccessHistoryImpl(Context context) {
        this.context = context;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("permission_access_history", Context.MODE_PRIVATE);
    }

    public void markRequested(Permission permission) {
        getPreferences().edit().putBoolean(permission.getName(), true).apply();
    }

    public boolean isRequested(Permission permission) {
        return getPreferences().getBoolean(permission.getName(), false);
    }
}
