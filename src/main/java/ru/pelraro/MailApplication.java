package ru.pelraro;

import android.app.Application;

import ru.pelraro.logic.content.PermissionAccessHistoryImpl;

/**
 * The application of the manifest: the program starts here.
 */
public class MailApplication extends Application {

    private PermissionAccessHistoryImpl permissionAccessHistory;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void setPermissionAccessHistory(PermissionAccessHistoryImpl permissionAccessHistory) {
        this.permissionAccessHistory = permissionAccessHistory;
    }

    public PermissionAccessHistoryImpl getPermissionAccessHistory() {
        return permissionAccessHistory;
    }
}
