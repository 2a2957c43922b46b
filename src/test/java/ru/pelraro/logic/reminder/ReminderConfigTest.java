/*
 * Checks how ReminderConfig picks remind periods for today, tomorrow and next week from a
 * reference time. The times are built on the hour in the default time zone.
 */
package ru.pelraro.logic.reminder;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class ReminderConfigTest {

    private final ReminderConfig config = new ReminderConfig(9, 14, 19, 23, 2);

    // Wednesday 2026-12-16 at the given hour, local time
    private static long wednesdayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field first, so the seconds and milliseconds left over from now are
        // zero.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, 16, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void todayOffersTheNextSlotAheadThenLaterThenTomorrow() {
        // At 10 the offer is the afternoon period at 14; at 20 it is the evening period at 22,
        // both shown as a time of day.
        assertEquals(new RemindPeriod(RemindPeriod.Type.AFTERNOON, RemindPeriod.DateFormat.TIME_OF_DAY, wednesdayAt(14)), config.todayPeriod(wednesdayAt(10)));
        assertEquals(new RemindPeriod(RemindPeriod.Type.EVENING, RemindPeriod.DateFormat.TIME_OF_DAY, wednesdayAt(22)), config.todayPeriod(wednesdayAt(20)));
        // At 23 nothing is left today, so today offers tomorrow morning and tomorrow offers
        // tomorrow afternoon.
        assertEquals(RemindPeriod.Type.TOMORROW_MORNING, config.todayPeriod(wednesdayAt(23)).getType());
        assertEquals(RemindPeriod.Type.TOMORROW_AFTERNOON, config.tomorrowPeriod(wednesdayAt(23)).getType());
    }

    @Test
    public void nextWeekIsMondayMorning() {
        Calendar monday = Calendar.getInstance();
        // From the Wednesday, next week means the Monday five days on, at hour 9.
        monday.setTimeInMillis(config.nextWeekPeriod(wednesdayAt(10)).getTime());
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(21, monday.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, monday.get(Calendar.HOUR_OF_DAY));
    }
}
