/*
 * Checks that a Deadline built from a Unix time in seconds labels the calendar day of that
 * instant.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chips;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeadlineTest {

    @Test
    public void deadlineLabelShowsTheDayOfItsSecondsTimestamp() {
        Context context = RuntimeEnvironment.getApplication();
        long seconds = 1_700_000_000L;
        // The timestamp is in seconds, so it is multiplied by 1000 for Date. The day is formatted
        // in the default locale and time zone, which the label must match for contains to hold.
        String day = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
        assertTrue(new Deadline(seconds).getLabel(context).contains(day));
    }
}
