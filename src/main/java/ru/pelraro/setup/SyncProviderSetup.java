/*
 * Service setup for SyncCommandBuilder.class. Each call to create returns a new
 * SyncCommandBuilderImpl built from the MailApplication.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilderImpl;

class SyncProviderSetup extends SetUpServiceBase<SyncCommandBuilder> {

    SyncProviderSetup() {
        super(SyncCommandBuilder.class);
    }

    @Override
    public SyncCommandBuilder create(MailApplication application) {
        return new SyncCommandBuilderImpl(application);
    }
}
