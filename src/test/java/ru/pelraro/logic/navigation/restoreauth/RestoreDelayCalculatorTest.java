/*
 * Runs RestoreDelayCalculator in UTC against the current time. It checks the seconds returned
 * until an allowed hour that lies past a minimum delay, and checks that the result is null when no
 * allowed hour comes soon enough.
 */
package ru.pelraro.logic.navigation.restoreauth;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import ru.pelraro.config.Configuration;

public class RestoreDelayCalculatorTest {

    private static Integer delay(int delayMinutes, List<Integer> hours) {
        Configuration.ServiceChooserConfig config =
                new Configuration.ServiceChooserConfig(delayMinutes, hours, true, false, 1);
        // Each call builds a fresh calculator and measures from now, so the bounds asserted below
        // have to hold for any minute of the hour.
        return new RestoreDelayCalculator(TimeZone.getTimeZone("UTC"), config).calculateDelaySeconds(new Date());
    }

    @Test
    public void waitsForTheNextAllowedHour() {
        List<Integer> everyHour = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            everyHour.add(hour);
        }
        Integer seconds = delay(0, everyHour);
        assertTrue(seconds >= 0 && seconds <= 3600);
        // With a 90 minute delay the next full hour is at least 90 minutes away
        Integer delayed = delay(90, everyHour);
        assertTrue(delayed > 90 * 60 && delayed <= 150 * 60);
    }

    @Test
    public void noHourWithinThreeDaysGivesNull() {
        assertNull(delay(0, Collections.<Integer>emptyList()));
        // With only noon allowed and 3 × 24 × 60 = 4320 minutes (72 hours) of delay, no allowed
        // hour falls within three days, the same result as an empty list.
        assertNull(delay(3 * 24 * 60, Collections.singletonList(12)));
    }
}
