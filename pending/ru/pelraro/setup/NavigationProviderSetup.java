package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.CookieSanitizeManager;
import ru.pelraro.serverapi.CookieSanitizer;

class NavigationProviderSetup extends SetUpServiceBase<CookieSanitizer> {

    protected NavigationProviderSetup() {
        super(CookieSanitizer.class);
    }

    /**
     * CookieSanitizeManager is what callers get when they locate CookieSanitizer.
     */
    @Override
    public CookieSanitizer create(MailApplication application) {
        return new CookieSanitizeManager(application);
    }
}
