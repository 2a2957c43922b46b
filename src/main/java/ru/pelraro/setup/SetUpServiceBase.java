/*
 * Base for steps that build one service and register it in the application locator under a fixed
 * class key. Subclasses supply create. apply2 calls it and registers the result, or logs the
 * failure and rethrows it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SetUpService")
public abstract class SetUpServiceBase<T> implements SetupStep {

    /**
     * This is the locator key, fixed at construction. LazySetUpServiceBase also reads it through
     * getServiceClass.
     */
    private final Class<T> serviceClass;

    private static final Log LOG = Log.getLog(SetUpServiceBase.class);

    protected SetUpServiceBase(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public abstract T create(MailApplication application);

    protected Class<T> getServiceClass() {
        return serviceClass;
    }

    @Override
    public void apply2(MailApplication application) {
        try {
            // If create throws, the register call is skipped, so nothing is stored under the key.
            T service = create(application);
            application.getLocator().register(serviceClass, service);
        } catch (Exception exc) {
            LOG.w("Failed to setup " + getServiceClass().getSimpleName(), exc);
            // Because the try body throws only unchecked exceptions, this rethrow compiles without
            // a throws clause. The failure reaches the caller of apply2 after being logged with
            // the service's simple name.
            throw exc;
        }
    }
}
