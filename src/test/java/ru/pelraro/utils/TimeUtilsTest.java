/*
 * Checks that TimeUtils.clearTime removes the time of day from a Calendar.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void clearTimeGoesToStartOfDay() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Three whole days in UTC plus 12,345,678 ms, that is 3 h 25 min 45.678 s, must truncate
        // to exactly 3 × 86,400,000 ms.
        calendar.setTimeInMillis(86_400_000L * 3 + 12_345_678L);
        TimeUtils.clearTime(calendar);
        assertEquals(86_400_000L * 3, calendar.getTimeInMillis());
    }
}
