package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.TaskScheduler;
import ru.pelraro.utils.Locator;

public class LocatorRegistrationSetup implements SetupStep {
    @Override
    public void apply2(MailApplication context) {
        // Makes a TaskScheduler locatable for later steps and components.
        Locator.from(context).register(TaskScheduler.class, new TaskScheduler());
        Locator.from(context).register(ru.pelraro.util.DbMergeCallbacks.class, new ru.pelraro.util.DbMergeCallbacks());
        // The language the accepted agreement's settings are sent in (PrivacyAgreementChangedDialog).
        Locator.from(context).register(ru.pelraro.util.LanguageProvider.class, new ru.pelraro.util.LanguageProvider());
        // The edits of letters and threads take their DAO factory from it (made on first use).
        Locator.from(context).registerLazy(ru.pelraro.util.StateKeeperFactory.class,
                () -> new ru.pelraro.util.DefaultStateKeeper(context));
    }
}
