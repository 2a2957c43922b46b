/*
 * Base for steps that register a service without building it. It overrides apply2 so that create
 * runs only when the locator calls the registered initializer.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

public abstract class LazySetUpServiceBase<T> extends SetUpServiceBase<T> {
    protected LazySetUpServiceBase(Class<T> serviceClass) {
        super(serviceClass);
    }

    /**
     * This replaces the base apply2, which calls create and registers the result at once. Here
     * nothing is built during set-up.
     */
    @Override
    public void apply2(final MailApplication application) {
        Locator.Initializer<T> initializer = new Locator.Initializer<T>() {
            @Override
            public T initialize() throws Exception {
                // Runs on the locator's first call to initialize, with the application captured
                // from apply2. Any exception thrown by create comes out of initialize at that
                // point.
                return create(application);
            }
        };
        application.getLocator().registerLazy(getServiceClass(), initializer);
    }
}
