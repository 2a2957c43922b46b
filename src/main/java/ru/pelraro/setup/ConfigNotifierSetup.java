/*
 * Creates the InitConfigurationRepoManager from the application context. Other steps in this
 * package locate it to register ConfigLoadListeners, so it must be set up before they apply.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public class ConfigNotifierSetup extends SetUpServiceBase<InitConfigurationRepoManager> {

    ConfigNotifierSetup() {
        super(InitConfigurationRepoManager.class);
    }

    @Override
    public InitConfigurationRepoManager create(MailApplication application) {
        return new InitConfigurationRepoManager(application.getApplicationContext());
    }

}
