package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.browser.SettingsOpenModeProvider;
import ru.pelraro.webcomponent.chrometabs.CustomTabHub;

/**
 * Links open in the mode the browser setting picks (a custom tab or the browser), read anew for
 * each link.
 */
class ChromeTabsSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        CustomTabHub.INSTANCE.setIntentFactory(new SettingsOpenModeProvider(application.getApplicationContext()));
    }
}
