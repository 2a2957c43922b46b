/*
 * Supplies the LocalPushPollingStrategy service through LazySetUpServiceBase. create always
 * returns LocalPushPollingStrategyDefault and ignores the application argument, so no
 * configuration affects the strategy chosen.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.LocalPushPollingStrategy;
import ru.pelraro.util.push.LocalPushPollingStrategyDefault;

public class LocalPushPollingProviderSetup extends LazySetUpServiceBase<LocalPushPollingStrategy> {

    protected LocalPushPollingProviderSetup() {
        super(LocalPushPollingStrategy.class);
    }

    @Override
    public LocalPushPollingStrategy create(MailApplication argument) {
        return new LocalPushPollingStrategyDefault();
    }
}
