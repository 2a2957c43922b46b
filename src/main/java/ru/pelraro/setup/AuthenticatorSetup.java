/*
 * Turns Authenticator debug mode off, then installs the account manager wrapper that Authenticator
 * builds into the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;

class AuthenticatorSetup implements SetupStep {

    @Override
    public void apply2(MailApplication app) {
        Authenticator.setDebugEnabled(false);
        app.setAccountManagerWrapper(Authenticator.createAccountManagerWrapper(app));
    }

}
