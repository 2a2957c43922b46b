package ru.pelraro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.host.ShadowStandInServerApplication;

/**
 * The configuration as the application's start loads it from the config hosts (the stand-in's
 * config documents) and hands it to the repository the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ConfigurationAtStartTest {

    @Test
    public void startLoadsTheServedConfigurationIntoTheRepository() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationRepository repository = ConfigurationRepository.from(context);
        boolean[] loaded = new boolean[1];
        InitConfigurationRepoManager.getInstance(context).addListener(() -> loaded[0] = true);
        for (int i = 0; i < 1200 && !"http://127.0.0.1/support".equals(repository.getConfiguration().getSupportUrl()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();

        assertTrue(loaded[0]);
        assertEquals("http://127.0.0.1/support", repository.getConfiguration().getSupportUrl());
        assertTrue(repository.getConfiguration().isFastReplyEnabled());
    }
}
