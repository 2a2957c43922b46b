package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ForegroundWatcher;

/**
 * Registers ForegroundWatcher and has it follow the application's activities.
 */
class QueueHelperSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        ForegroundWatcher tracker = new ForegroundWatcher();
        application.registerActivityLifecycleCallbacks(tracker);
        application.getLocator().register(ForegroundWatcher.class, tracker);
    }
}
