package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.Locator;

/**
 * The configuration as the application's start loads it from the config hosts (the stand-in's
 * config documents) through its configuration provider and hands it to the repository the
 * screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ConfigurationAtStartTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void reloadLoadsTheServedConfigurationIntoTheRepository() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationRepository repository = ConfigurationRepository.from(context);

        // What InitConfigurationRepoManager starts at the application's start (whose first wait
        // may end before a cold start has loaded it).
        Object loaded = Locator.from(context).locate(ConfigurationProvider.class).reloadConfiguration()
                .getOrThrow(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        assertTrue(loaded instanceof CommandStatus.OK);
        assertEquals("http://" + ShadowStandInServerApplication.server().address() + "/support",
                repository.getConfiguration().getSupportUrl());
        assertTrue(repository.getConfiguration().isFastReplyEnabled());
    }
}
