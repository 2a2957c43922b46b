/*
 * Builds the activity lifecycle tracker service: a SynchronizedActivityTracker that passes
 * lifecycle callbacks to a PIN listener and an analytics listener, then is registered with the
 * application so Android delivers activity events to it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.AnalyticsActivityListener;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.util.pin.PinLifecycleListener;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleTracker;
import ru.pelraro.utils.lifecycle.SynchronizedActivityTracker;

class ActivityLifecycleSetup extends SetUpServiceBase<ActivityLifecycleTracker> {

    protected ActivityLifecycleSetup() {
        super(ActivityLifecycleTracker.class);
    }

    @Override
    public ActivityLifecycleTracker create(MailApplication application) {
        ActivityLifecycleTracker tracker = new SynchronizedActivityTracker();
        // PinValidationService is located here, so it must already be in the locator when this
        // create runs.
        PinValidationService pinValidationService = Locator.from(application).locate(PinValidationService.class);
        tracker.addListener(new PinLifecycleListener(pinValidationService));
        tracker.addListener(new AnalyticsActivityListener());
        application.registerActivityLifecycleCallbacks(tracker);
        return tracker;
    }
}
