/*
 * Registers a NotificationAnalyticsManagerImpl, built from the application, in the locator under
 * the AnalyticsTracker key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.AnalyticsTracker;
import ru.pelraro.logic.analytics.NotificationAnalyticsManagerImpl;

public class NotificationAnalyticsSetUp extends SetUpServiceBase<AnalyticsTracker> {
    NotificationAnalyticsSetUp() {
        super(AnalyticsTracker.class);
    }

    @Override
    public AnalyticsTracker create(MailApplication application) {
        return new NotificationAnalyticsManagerImpl(application);
    }
}
