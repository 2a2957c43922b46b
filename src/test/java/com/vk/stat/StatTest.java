package com.vk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vk.stat.scheme.SchemeStat;
import com.vk.stat.storage.DatabaseStorage;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A click event is built, stored by the action thread, and the send daemon hands it to the sender;
 * what was sent is removed from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class StatTest {

    @Test
    public void clickIsStoredThenSentAndRemoved() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        Stat.Settings settings = new Stat.Settings(true, null, events -> sent.add(events), () -> 1_700_000_000_000L);
        settings.sendImmediate();
        Stat.INSTANCE.initialize(RuntimeEnvironment.getApplication(), settings);

        Stat.INSTANCE.clickEventBuilder().screen(SchemeStat.EventScreen.START).data(new SchemeStat.TypeClick("tap")).build();

        ru.pelraro.ui.writemail.Waiting.until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            return !sent.isEmpty();
        });
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"type_click\":{\"type\":\"tap\"}"));
        assertTrue(sent.get(0), sent.get(0).contains("\"screen\":\"start\""));
        // The sent events leave the storage once the send has ended, in the background.
        for (int i = 0; i < 500 && new DatabaseStorage(RuntimeEnvironment.getApplication()).restore(false, true).getData() != null; i++) {
            Thread.sleep(20);
        }
        assertNull(new DatabaseStorage(RuntimeEnvironment.getApplication()).restore(false, true).getData());
    }
}
