/*
 * Checks that the application's start registers a ConfigurationRepository2 in its locator, and
 * that before any fetch its configuration carries the settings' own defaults.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationRepository2Test {

    @Test
    public void startRegistersTheRepositoryWithTheDefaultConfiguration() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        ConfigurationRepository repository = app.getLocator().locate(ConfigurationRepository.class);
        assertTrue(repository instanceof ConfigurationRepository2);
        // assertSame proves one object serves both as the repository the screens read and as the
        // provider that reloads it.
        assertSame(repository, app.getLocator().locate(ConfigurationProvider.class));
        Configuration configuration = repository.getConfiguration();
        // nothing was fetched, so the settings' own defaults stand
        assertEquals(3, configuration.getPaymentPlatesMaxCount());
        assertTrue(configuration.getPlates().isEmpty());
    }
}
