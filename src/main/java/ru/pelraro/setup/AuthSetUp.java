package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountService;
import ru.pelraro.auth.AnalyticsAccountService;
import ru.pelraro.auth.AuthProvider;
import ru.pelraro.auth.AuthServiceKey;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.auth.OauthParamsFactory;
import ru.pelraro.logic.content.ContentRegistry;
import ru.pelraro.utils.dependency.DependencyLocator;

class AuthSetUp implements SetupStep {

    @Override
    public void apply2(MailApplication context) {
        // Configures authentication at startup with OAuth parameters and a content registry on the
        // application context.
        AuthenticatorConfig.initialize(new AuthProvider(new OauthParamsFactory()), new ContentRegistry(context.getApplicationContext()));
        // The sign-in screens find their account service (ServiceLocator) in the auth scope.
        DependencyLocator locator = new DependencyLocator(new AuthServiceKey());
        locator.getLocator(AuthServiceKey.class).register(AccountService.class, new AnalyticsAccountService(context));
        DependencyLocator.setFallback(() -> locator);
        // The com.vk sign-in is set up from the loaded configuration's social login settings.
        InitConfigurationRepoManager.getInstance(context).addListener(new VkConnectSetUp(context));
    }
}
