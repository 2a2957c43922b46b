/*
 * Checks the OAuth parameters set up at start and the refusal of an account type that is not one
 * of the valid ones.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.OauthParams;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.auth.OauthParamsFactory;

@RunWith(RobolectricTestRunner.class)
public class AuthSetupTest {

    @Test
    public void startConfiguresOAuthWithTheConfiguredScopes() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        AuthenticatorConfig config = AuthenticatorConfig.getInstance();
        // The params provider for the mail account type takes its scope from the social-login
        // config in the configuration repository; the test also expects client id 0 and OAuth2
        // off.
        OauthParams params = config.getConfiguration().getParamsProviderFactory()
                .createParamsProvider(Authenticator.ValidAccountTypes.MAIL_RU.getValue(), app);
        assertEquals(ConfigurationRepository.from(app).getConfiguration().getSocialLoginConfig().getVkConnectScopes(),
                params.getScope());
        assertEquals("0", params.getClientId());
        assertFalse(config.isOauth2Enabled());
    }

    @Test
    public void unknownAccountTypeHasNoOAuthParams() {
        try {
            // Any type outside the valid account types makes createParamsProvider throw
            // IllegalArgumentException; reaching fail() means it returned instead.
            new OauthParamsFactory().createParamsProvider("com.example.other", RuntimeEnvironment.getApplication());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
