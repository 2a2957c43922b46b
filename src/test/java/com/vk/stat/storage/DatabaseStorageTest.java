/*
 * Exercises the event store on the Robolectric application context. Stored events come back joined
 * into one JSON array, with one index per save. Removal by those indexes leaves later saves in
 * place, and a pair of EventState values round-trips. The two booleans given to save, restore and
 * remove select separate buckets, as the reads with false in either place show.
 */
package com.vk.stat.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vk.stat.utils.EventState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class DatabaseStorageTest {

    @Test
    public void storedEventsComeBackAsOneArrayAndAreRemovedBySentIndexes() {
        DatabaseStorage storage = new DatabaseStorage(RuntimeEnvironment.getApplication());
        storage.save(true, true, "{\"id\":1}");
        // A saved array is spliced in flat, so two saves give back three objects.
        storage.save(true, true, "[{\"id\":2},{\"id\":3}]");
        storage.save(false, true, "{\"id\":9}");

        Storage.StorageData important = storage.restore(true, true);
        assertEquals("[{\"id\":1},{\"id\":2},{\"id\":3}]", important.getData());
        assertEquals(2, important.getIndexes().size());

        storage.save(true, true, "{\"id\":4}");
        // Removing by the indexes taken before the fourth save spares id 4, which was saved after
        // the restore.
        storage.remove(true, true, important);
        assertEquals("[{\"id\":4}]", storage.restore(true, true).getData());
        assertEquals("[{\"id\":9}]", storage.restore(false, true).getData());
        assertNull(storage.restore(true, false).getData());
    }

    @Test
    public void eventStateIsRestoredAfterSave() {
        DatabaseStorage storage = new DatabaseStorage(RuntimeEnvironment.getApplication());
        assertNull(storage.restore());
        storage.save(new EventState(), new EventState());
        Pair<EventState, EventState> restored = storage.restore();
        assertEquals(new EventState(), restored.getFirst());
        assertEquals(new EventState(), restored.getSecond());
    }
}
