/*
 * Provides the app-update service. create builds an AppUpdateManagerImpl on the application
 * context, keyed by BaseAppUpdateManager.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.appupdates.AppUpdateManagerImpl;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;

public class AppUpdateSetup extends SetUpServiceBase<BaseAppUpdateManager> {

    protected AppUpdateSetup() {
        super(BaseAppUpdateManager.class);
    }

    @Override
    public BaseAppUpdateManager create(MailApplication context) {
        return new AppUpdateManagerImpl(context.getApplicationContext());
    }
}
