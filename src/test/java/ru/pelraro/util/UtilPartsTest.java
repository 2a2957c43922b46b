/*
 * Groups small checks on util classes. LoopSharedPreferences is written to, read back and trimmed,
 * and TagLogger children are checked to join their tags through the global Log handlers. Two snack
 * bar delay singletons are checked for fixed durations and their relative priority.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.util.feedback.LongCloseSnackBarDelay;
import ru.pelraro.util.feedback.ShortCloseSnackBarDelay;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogHandler;

@RunWith(RobolectricTestRunner.class)
public class UtilPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loopPreferencesReadBackWhatWasWritten() {
        // Writes and reads go through the instance returned by getInstance for this context.
        LoopSharedPreferences prefs = LoopSharedPreferences.getInstance(context);
        prefs.edit().putInt("n", 7).putString("s", "a_timestamp_b").commit();
        assertEquals(7, prefs.getInt("n", 0));
        assertEquals("a_timestamp_b", prefs.getString("s", null));
        // A key never written returns the supplied default, here null.
        assertNull(prefs.getString("missing", null));
    }

    @Test
    public void loopPreferencesKeepTheNewest500() {
        LoopSharedPreferences prefs = LoopSharedPreferences.getInstance(context);
        // Each of the 503 entries is committed on its own.
        for (int i = 0; i < 503; i++) {
            prefs.edit().putInt("k" + i, i).commit();
        }
        prefs.trimOldEntries();
        // The backing preferences file is read directly, and only the count is checked: 503 - 500
        // = 3 entries are expected to be gone.
        assertEquals(500, context.getSharedPreferences("mails_list_plates", Context.MODE_PRIVATE).getAll().size());
    }

    @Test
    public void childLoggersNestTags() {
        List<String> tags = new ArrayList<>();
        // The handler keeps only tags logged on the test thread, so log calls from other threads
        // of the running app do not land in the list.
        Thread testThread = Thread.currentThread();
        Log.setHandlers(Collections.<LogHandler>singletonList((level, tag, message, t) -> {
            if (Thread.currentThread() == testThread) {
                tags.add(tag);
            }
        }));
        // The finally block resets the global handlers so later tests do not feed this lambda.
        try {
            // Each createLogger adds its tag after the parent's with a colon, giving
            // Mail:Sync:Push for the single info call.
            new TagLogger("Mail", Log.getLog("Mail")).createLogger("Sync").createLogger("Push").info("x", null);
        } finally {
            Log.setHandlers(Collections.<LogHandler>emptyList());
        }
        assertEquals(List.of("Mail:Sync:Push"), tags);
    }

    @Test
    public void closeDelaysDefaultAndRank() {
        // The long delay gives 2750 for a snack bar and Toast.LENGTH_LONG for a toast, while the
        // short one gives 1500 and Toast.LENGTH_SHORT.
        assertEquals(2750, LongCloseSnackBarDelay.INSTANCE.getSnackbarDuration(context));
        assertEquals(Toast.LENGTH_LONG, LongCloseSnackBarDelay.INSTANCE.getToastDuration());
        assertEquals(1500, ShortCloseSnackBarDelay.INSTANCE.getDelay(context));
        assertEquals(Toast.LENGTH_SHORT, ShortCloseSnackBarDelay.INSTANCE.getToastDuration());
        assertTrue(LongCloseSnackBarDelay.INSTANCE.getPriority() > ShortCloseSnackBarDelay.INSTANCE.getPriority());
    }
}
