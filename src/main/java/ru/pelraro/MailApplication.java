package ru.pelraro;

import android.app.Application;
import android.content.res.Configuration;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.cache.DynamicResources;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.PermissionAccessHistoryImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.march.pechkin.Injector;
import ru.pelraro.march.pechkin.PechkinProvider;
import ru.pelraro.setup.ProviderAuthoritiesSetUp;
import ru.pelraro.setup.SetUpRegistry;
import ru.pelraro.setup.SetupStep;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushUpdater;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;

/**
 * The application of the manifest: the program starts here.
 */
public class MailApplication extends Application implements PechkinProvider {

    private PermissionAccessHistoryImpl permissionAccessHistory;
    private AccountManagerWrapper accountManagerWrapper;
    private long appCreationTime;
    private boolean appUpgraded;
    private final Injector pechkin = new Injector();
    private DynamicResources dynamicResources;

    /**
     * Sets the provider authorities, then runs the registry's set-up steps in their order.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appCreationTime = System.currentTimeMillis();
        ProviderAuthoritiesSetUp.registerAuthorities();
        for (SetupStep step : new SetUpRegistry().getAllSetUps()) {
            step.apply2(this);
        }
    }

    /**
     * When onCreate started, in milliseconds since the epoch.
     */
    public long getAppCreationTime() {
        return appCreationTime;
    }

    /**
     * True while the start after an update of the app is being handled.
     */
    public boolean getAppUpgraded() {
        return appUpgraded;
    }

    public void setAppUpgraded(boolean appUpgraded) {
        this.appUpgraded = appUpgraded;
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
     * The data manager that SetUpDataManager registered in the locator (made on first use).
     */
    public CommonDataManager getDataManager() {
        return CommonDataManager.from(this);
    }

    /**
     * The data manager's current mailbox context.
     */
    public MailboxContext getMailboxContext() {
        return getDataManager().getMailboxContext();
    }

    /**
     * The activity tracker that ActivityLifecycleSetup registered in the locator.
     */
    public ActivityLifecycleTracker getLifecycleHandler() {
        return getLocator().locate(ActivityLifecycleTracker.class);
    }

    /**
     * The push transport that PushTransportSetup registered in the locator (made on first use).
     */
    public PushMessagesTransport getPushTransport() {
        return getLocator().locate(PushMessagesTransport.class);
    }

    /**
     * Renews the push registration through the updater of the transport's push type.
     */
    public void updatePushTransport() {
        getLocator().locate(PushUpdater.class).update();
    }

    /**
     * The injector whose graphs injectProperty resolves components from.
     */
    @Override
    public Injector getPechkin() {
        return pechkin;
    }

    /**
     * The resources with the strings the server may replace (ResourcesSetup applies them).
     */
    @Override
    public synchronized DynamicResources getResources() {
        if (dynamicResources == null) {
            dynamicResources = new DynamicResources(this, super.getResources());
        }
        return dynamicResources;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration current = super.getResources().getConfiguration();
        getResources().updateConfiguration(current, super.getResources().getDisplayMetrics());
    }
}
