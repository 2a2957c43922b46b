/*
 * Builds the PushUpdater from the factory for the application's push transport type and passes
 * that transport in, so the updater matches the transport's push type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushUpdater;

public class PushUpdaterProviderSetup extends LazySetUpServiceBase<PushUpdater> {

    protected PushUpdaterProviderSetup() {
        super(PushUpdater.class);
    }

    @Override
    public PushUpdater create(MailApplication argument) {
        return argument.getPushTransport().getPushMessageType().
                getPushFactory().
                createUpdater(argument, argument.getPushTransport());
    }


}
