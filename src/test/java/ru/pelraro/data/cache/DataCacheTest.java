/*
 * Checks DataCache in three ways. Changes reach the target through a CacheHandler only once the
 * main looper runs. A registered storage starts from a copy of another storage. A search query
 * selects cached messages. The anonymous target records each call as text in the applied list, so
 * a whole sequence can be compared at once; notification locking does nothing here.
 */
package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    private final List<String> applied = new ArrayList<>();

    private final CacheTarget target = new CacheTarget() {
        public <T, ID> void put(Class<T> cls, ID id, T value) { applied.add("put " + id + "=" + value); }
        public <T, ID> void remove(Class<T> cls, ID id) { applied.add("remove " + id); }
        public <T, ID> void changeId(Class<T> cls, ID oldId, ID newId) { applied.add("move " + oldId + ">" + newId); }
        public <T> void clear(Class<T> cls) { applied.add("clear " + cls.getSimpleName()); }
        public void clearAll() { applied.add("clearAll"); }
        public void lockNotification() { }
        public void unlockNotification() { }
    };

    @Test
    public void changesReachTheTargetOnTheMainThreadInOrder() {
        DataCache cache = new DataCache(new CacheHandler(target));

        cache.put(String.class, 1, "a");
        cache.put(String.class, 1, "b");
        // updateId returns the value stored under the old id, here "b" after it replaced "a". An
        // id that was never put gives null.
        assertEquals("b", cache.updateId(String.class, 1, 2));
        assertNull(cache.updateId(String.class, 7, 8));
        cache.remove(String.class, 2);
        cache.clear(String.class);
        cache.clearAll();
        // Nothing is applied before the main looper runs.
        assertEquals(0, applied.size());

        // Running the main looper applies the queued changes in call order. Both puts reach the
        // target, and the missing id 7 produces no move.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("put 1=a", "put 1=b", "move 1>2", "remove 2", "clear String", "clearAll"), applied);
    }

    @Test
    public void registeredCopyStartsWithTheStorageContentAndThenGoesItsOwnWay() {
        CacheStorage<Integer, String> storage = new CacheStorage<>();
        storage.put(1, "a");
        DataCache cache = new DataCache(new CacheHandler(target));
        // The cache is given a copy, so its later put of key 2 does not reach the original
        // storage, which keeps one entry.
        cache.registerStorage(String.class, new ObjectCacheWrapper<>(storage.copy()));

        cache.put(String.class, 2, "b");

        assertEquals(Arrays.asList("a", "b"), cache.getAll(String.class));
        assertEquals(1, storage.size());
        // After reset, sizeAll reports 0.
        cache.reset();
        assertEquals(0, cache.sizeAll());
    }

    @Test
    public void cachedLettersOfASearchAreSelectedUpToItsLimit() {
        DataCache cache = new DataCache(new CacheHandler(target));
        // Each row is an id, an account and a subject; the subjects mix upper and lower case.
        String[][] rows = {{"1", "a@x.ru", "Invoice May"}, {"2", "a@x.ru", "invoice june"}, {"3", "b@x.ru", "Invoice"},
                {"4", "a@x.ru", "Hello"}, {"5", "a@x.ru", "INVOICE"}};
        for (String[] row : rows) {
            ru.pelraro.data.entities.MailMessage message = new ru.pelraro.data.entities.MailMessage();
            message.setId(row[0]);
            message.setAccountName(row[1]);
            message.setSubject(row[2]);
            // Only message 2 is placed in folder 950, which the query below excludes.
            message.setFolderId(row[0].equals("2") ? 950L : 0L);
            cache.put(ru.pelraro.data.entities.MailMessage.class, row[0], message);
        }
        ru.pelraro.logic.cmd.MailboxSearchVisitor visitor = (ru.pelraro.logic.cmd.MailboxSearchVisitor)
                new ru.pelraro.data.entities.MailboxSearch.Builder().setSubject("invoice").build()
                        .acceptVisitor(new ru.pelraro.logic.cmd.MailboxSearchVisitor("a@x.ru"));
        CacheQuery query = visitor.getQueryBuilder().whereNotEquals(CacheColumn.FOLDER, 950).limit(2).build();

        List<String> ids = new ArrayList<>();
        for (ru.pelraro.data.entities.MailMessage message : cache.mailItemsCache().select(query)) {
            ids.add(message.getId());
        }

        // Message 2 is in the excluded folder, 3 belongs to another account and 4 has no "invoice"
        // in its subject. That leaves 1 and 5, within the limit, and "INVOICE" shows that the
        // subject match ignores case.
        assertEquals(Arrays.asList("1", "5"), ids);
    }
}
