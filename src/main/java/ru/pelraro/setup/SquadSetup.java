package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ReadinessTracker;

/**
 * Registers ReadinessTracker and has it follow the application's activities.
 */
class SquadSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        ReadinessTracker tracker = new ReadinessTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        application.getLocator().register(ReadinessTracker.class, tracker);
    }
}
