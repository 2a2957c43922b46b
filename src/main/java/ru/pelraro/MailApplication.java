package ru.pelraro;

import android.app.Application;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.PermissionAccessHistoryImpl;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;

/**
 * The application of the manifest: the program starts here.
 */
public class MailApplication extends Application {

    private PermissionAccessHistoryImpl permissionAccessHistory;
    private AccountManagerWrapper accountManagerWrapper;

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

    public void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper) {
        this.accountManagerWrapper = accountManagerWrapper;
    }

    public AccountManagerWrapper getAccountManagerWrapper() {
        return accountManagerWrapper;
    }

    /**
     * The application's service registry, the same one Locator.from gives for any of its contexts.
     */
    public Locator getLocator() {
        return Locator.from(this);
    }

    /**
     * The activity tracker that ActivityLifecycleSetup registered in the locator.
     */
    public ActivityLifecycleTracker getLifecycleHandler() {
        return getLocator().locate(ActivityLifecycleTracker.class);
    }
}
