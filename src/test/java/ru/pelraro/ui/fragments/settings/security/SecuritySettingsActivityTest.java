package ru.pelraro.ui.fragments.settings.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.config.ConfigurationProvider;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.utils.Locator;

/**
 * The login and security settings as the options menu opens them: they list the account pages
 * that the loaded configuration offers to the account's login, and a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SecuritySettingsActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void pagesTheConfigurationOffersAreListedAndOpen() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        // The configuration the application's start loads (its first wait may end before it has).
        Locator.from(application).locate(ConfigurationProvider.class).reloadConfiguration().getOrThrow(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        SecuritySettingsActivity settings = Screens.start(application, new Intent(application, SecuritySettingsActivity.class));
        List<String> rows = SlideStackActivityTest.texts(settings.findViewById(com.my.mail.R.id.container));
        rows.removeIf(String::isEmpty);
        assertEquals(List.of("Account recovery", "Connected devices", "Apps with access"), rows);

        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Connected devices")).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(application.getString(com.my.mail.R.string.garage_url), opened.getDataString());
    }
}
