package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ReadinessTracker;

/**
 * Has the ReadinessTracker that QueueHelperSetup registers follow the application's activities.
 */
class SquadSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        application.registerActivityLifecycleCallbacks(application.getLocator().locate(ReadinessTracker.class));
    }
}
