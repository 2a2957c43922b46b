/*
 * Checks that CallsConfigMapper falls back to the default video priority for an unknown value and
 * collapses repeated outgoing domains.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.mailapp.AppSettings;

public class CallsConfigMapperTest {

    @Test
    public void unknownVideoPriorityFallsBackToDefault() {
        // "Bad_Quality" names no priority, and "a" is listed twice.
        CallsConfig config = new CallsConfigMapper().toCallsConfig(Settings.of(AppSettings.Config.QualityConfig.class,
                "getVideoPriority", "Bad_Quality", "getP2pOutgoingDomains", Arrays.asList("a", "a"), "getP2pRingingTimeout", 60));
        assertEquals(CallsConfig.VideoPriority.DEFAULT, config.getVideoPriority());
        assertEquals(1, config.getP2pOutgoingDomains().size());
    }
}
