/*
 * Service setup for SanitizeManager.class. Its create needs only the MailApplication and reads no
 * configuration or other located services.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.CookieSanitizeManager;
import ru.pelraro.serverapi.SanitizeManager;

class NavigationProviderSetup extends SetUpServiceBase<SanitizeManager> {

    protected NavigationProviderSetup() {
        super(SanitizeManager.class);
    }

    /**
     * CookieSanitizeManager is what callers get when they locate SanitizeManager.
     */
    @Override
    public SanitizeManager create(MailApplication application) {
        return new CookieSanitizeManager(application);
    }
}
