package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ReadinessTracker;

/**
 * Registers ReadinessTracker; SquadSetup, the next step, has it follow the application's activities.
 */
class QueueHelperSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        application.getLocator().register(ReadinessTracker.class, new ReadinessTracker());
    }
}
