/*
 * Checks ValueCache's change detection: set notifies the target and returns true only when the
 * value differs from the cached one, notifyIfCached replays the cached value, and clear forgets
 * it.
 */
package ru.pelraro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ru.pelraro.util.log.Log;

public class ValueCacheTest {

    private final Log log = Log.getLog(ValueCacheTest.class);
    private final ValueCache<String, List<String>> cache = new ValueCache<>("test", (target, value) -> target.add(value));

    @Test
    public void notifiesOnlyOnChange() {
        List<String> seen = new ArrayList<>();
        // null counts as a value: the first null is a change, the second is not.
        assertTrue(cache.set(log, seen, null));
        assertFalse(cache.set(log, seen, null));
        assertTrue(cache.set(log, seen, "a"));
        assertFalse(cache.set(log, seen, "a"));
        cache.notifyIfCached(log, seen);
        assertEquals(java.util.Arrays.asList(null, "a", "a"), seen);
    }

    @Test
    public void clearForgetsTheValue() {
        List<String> seen = new ArrayList<>();
        cache.set(log, seen, "a");
        cache.clear(log);
        // After clear there is nothing to replay, so only the two sets add to the list.
        cache.notifyIfCached(log, seen);
        assertTrue(cache.set(log, seen, "a"));
        assertEquals(List.of("a", "a"), seen);
    }
}
