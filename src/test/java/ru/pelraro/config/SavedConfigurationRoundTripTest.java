/*
 * Saves one OMICRON raw configuration through SaveConfigurationGroup, then reads OMICRON and RB
 * back through ReadConfigurationGroup. Only the saved type comes back, with its parsed content.
 * Each command's getOrThrow waits for its result, so the save has finished before the read starts.
 */
package ru.pelraro.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.AppSettings2;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FileStorageImpl;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class SavedConfigurationRoundTripTest {

    @Test
    public void savedConfigsAreReadBackByTypeAndMissingOnesLeftOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The save and read commands work through the DirectoryRepository that this registers in
        // the locator, backed by the context's files.
        Locator.from(context).register(DirectoryRepository.class, new FileStorageImpl(context));
        // The settings object passed in is empty, so the behaviorName "fast" read back can only
        // come from the JSON text that was saved.
        DTORawConfiguration omicron = new DTORawConfigurationImpl(new AppSettings2(),
                "{\"config\": {\"behaviorName\": \"fast\"}, \"stickers\": []}");

        Object saved = new SaveConfigurationGroup(context, Collections.singletonList(new Pair<>(ConfigurationType.OMICRON, omicron)))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        ConfigurationBundle bundle = (ConfigurationBundle) new ReadConfigurationGroup(context,
                Arrays.asList(ConfigurationType.OMICRON, ConfigurationType.RB)).execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(Boolean.TRUE, saved);
        // RB was requested but never saved, so it is left out of the bundle rather than returned
        // as an empty pair.
        assertEquals(1, bundle.getPairs().size());
        assertEquals(ConfigurationType.OMICRON, bundle.getPairs().get(0).first);
        assertEquals("fast", bundle.getPairs().get(0).second.getConfig().getConfig().getBehaviorName());
    }
}
