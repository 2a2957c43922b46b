package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AuthProvider;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.logic.auth.OauthParamsFactory;
import ru.pelraro.logic.content.ContentRegistry;

class AuthSetUp implements SetupStep {

    @Override
    public void apply2(MailApplication context) {
        // Configures authentication at startup with OAuth parameters and a content registry on the
        // application context.
        AuthenticatorConfig.initialize(new AuthProvider(new OauthParamsFactory()), new ContentRegistry(context.getApplicationContext()));
    }
}
