/*
 * Checks that the service chooser mapper sorts its time points in ascending order.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.mailapp.AppSettings;

public class ServiceChooserConfigMapperTest {

    @Test
    public void timePointsAreSorted() {
        // The input 18, 9, 12 comes back as 9, 12, 18; the minimum delay and the show limit are
        // not asserted.
        assertEquals(Arrays.asList(9, 12, 18), new ServiceChooserConfigMapper().toServiceChooserConfig(
                Settings.of(AppSettings.Config.ServiceChooserSettings.class, "getMinimumDelay", 180,
                        "getTimePoints", Arrays.asList(18, 9, 12), "getMaxShowLimit", 1)).getTimePoints());
    }
}
