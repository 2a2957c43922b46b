/*
 * Setup step whose apply2 has an empty body, so applying it changes nothing. It declares a Log
 * configured through LogConfig.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SetUpStrictMode", logLevel = Level.D)
class StrictModeSetup implements SetupStep {

    private final static Log LOG = Log.getLog(StrictModeSetup.class);

    @Override
    public void apply2(MailApplication app) {
    }
}
