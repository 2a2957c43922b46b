/*
 * Checks that ServiceListProvider lists the default domain of the first mail service first and an
 * "Other mail" entry last. It also checks that findThemeForLogin returns the theme of the service
 * whose domain matches the login, and the default color scheme when no domain matches.
 */
package ru.pelraro.ui.auth.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.ui.gradient.ColorScheme;

@RunWith(RobolectricTestRunner.class)
public class ServiceListProviderTest {

    @Test
    public void loginTakesTheThemeOfTheFirstMatchingServiceInTheListOrder() {
        ServiceListProvider provider = new ServiceListProvider(RuntimeEnvironment.getApplication());
        assertEquals(MailServiceResources.MAILRU.getDefaultDomain(), provider.getServices().get(0).getService());
        assertEquals("Other mail", provider.getServices().get(provider.getServices().size() - 1).getText());

        assertSame(MailServiceResources.YANDEX.getTheme(), provider.findThemeForLogin("someone@yandex.ru"));
        assertSame(MailServiceResources.GOOGLE.getTheme(), provider.findThemeForLogin("someone@gmail.com"));
        // assertSame compares identity, so the fallback has to be the shared DefaultColorScheme
        // object itself, not an equal one.
        assertSame(ColorScheme.DefaultColorScheme, provider.findThemeForLogin("someone@example.org"));
    }
}
