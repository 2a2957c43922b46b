package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Puts the app-wide component graph into the application's injector, where injectProperty finds
 * the components.
 */
class ApplicationComponentsSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        application.getPechkin().registerGraph(new AppServicesLocator());
    }
}
