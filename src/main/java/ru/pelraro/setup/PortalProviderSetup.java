/*
 * Service setup for SessionCallbacks.class. create returns a PortalManagerImpl built from the
 * application, so the portal manager serves as the session callbacks.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.portal.PortalManagerImpl;
import ru.pelraro.portal.SessionCallbacks;

class PortalProviderSetup extends SetUpServiceBase<SessionCallbacks> {

    PortalProviderSetup() {
        super(SessionCallbacks.class);
    }

    @Override
    public SessionCallbacks create(MailApplication application) {
        return new PortalManagerImpl(application);
    }

}
