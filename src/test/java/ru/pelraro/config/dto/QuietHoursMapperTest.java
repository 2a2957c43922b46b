/*
 * Checks that the quiet hours mapper turns minute values into milliseconds.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class QuietHoursMapperTest {

    @Test
    public void delayAndIntervalBecomeMillis() {
        Configuration.QuietHoursConfig config = new QuietHoursMapper().map(Settings.of(AppSettings.Config.QuietHours.class,
                "isEnabled", true, "getMorning", 9, "getAfternoon", 13, "getEvening", 19, "getDiffInMinutes", 60,
                "getDelayInMinutes", 5, "getIntervalInMinutes", 60));
        // 5 minutes times 60 000 ms gives 300 000 ms, and 60 minutes gives 3 600 000 ms. The hour
        // fields and the diff are not asserted.
        assertEquals(300_000L, config.getDelay());
        assertEquals(3_600_000L, config.getInterval());
    }
}
