/*
 * Provides the ContactFilterNavigator service as a NavigationManagerImpl. The RequestArbiter it
 * takes is located when create runs, so the arbiter must be reachable in the locator by then.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.navigation.ContactFilterNavigator;
import ru.pelraro.logic.navigation.NavigationManagerImpl;
import ru.pelraro.utils.Locator;

public class NavigationSetupTwo extends SetUpServiceBase<ContactFilterNavigator> {

    public NavigationSetupTwo() {
        super(ContactFilterNavigator.class);
    }

    @Override
    public ContactFilterNavigator create(MailApplication context) {
        return new NavigationManagerImpl(context, Locator.locate(context, RequestArbiter.class));
    }
}
