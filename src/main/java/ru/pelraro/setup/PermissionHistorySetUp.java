/*
 * Does not use the locator. It hands the application a new PermissionAccessHistoryImpl through its
 * setter.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.PermissionAccessHistoryImpl;

public class PermissionHistorySetUp implements SetupStep {
    @Override
    public void apply2(final MailApplication application) {
        application.setPermissionAccessHistory(new PermissionAccessHistoryImpl(application));
    }
}
