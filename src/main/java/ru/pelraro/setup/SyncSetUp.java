/*
 * Registers a SyncScheduler, built from the application, under its own class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.SyncScheduler;

public class SyncSetUp extends SetUpServiceBase<SyncScheduler> {

    SyncSetUp() {
        super(SyncScheduler.class);
    }

    @Override
    public SyncScheduler create(MailApplication application) {
        return new SyncScheduler(application);
    }
}
