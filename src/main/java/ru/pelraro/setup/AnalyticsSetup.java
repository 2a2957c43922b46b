package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.logger.LoggerRegistry;

/**
 * Registers the analytics property registry that the event loggers built later share.
 */
class AnalyticsSetup extends SetUpServiceBase<LoggerRegistry> {

    AnalyticsSetup() {
        super(LoggerRegistry.class);
    }

    @Override
    public LoggerRegistry create(MailApplication application) {
        return new LoggerRegistry();
    }
}
