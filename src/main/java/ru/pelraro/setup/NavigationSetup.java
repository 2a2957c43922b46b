/*
 * Registers a NavigatorImpl, built from the application, in the locator under the Navigator key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.NavigatorImpl;

class NavigationSetup extends SetUpServiceBase<Navigator> {
    protected NavigationSetup() {
        super(Navigator.class);
    }

    @Override
    public Navigator create(MailApplication application) {
        return new NavigatorImpl(application);
    }
}
