package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Creates the components that run from application start, from the graph that
 * ApplicationComponentsSetup registered.
 */
class AppStartSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        application.getPechkin().getGraph(kotlin.jvm.JvmClassMappingKt.getKotlinClass(AppServicesLocator.class))
                .startComponents(application);
    }
}
