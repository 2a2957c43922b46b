/*
 * Checks PushMessageIdStore over an InMemoryStorage backed by a plain map: the store reports a
 * saved id as pushed, a later save replaces it, and clear drops it.
 */
package ru.pelraro.logic.plates;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageIdStoreTest {

    /**
     * The map behind the storage, so values the store writes stay visible for the whole test.
     */
    private final Map<String, String> values = new HashMap<>();
    private final PushMessageIdStore store = new PushMessageIdStore(new InMemoryStorage() {
        @Override
        public String getString(String key) {
            return values.get(key);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }
    });

    @Test
    public void keepsOnlyTheLastSavedId() {
        // Before anything is saved, no id counts as coming from push.
        assertFalse(store.isMessageFromPush("1"));

        store.saveMessageId("1");
        store.saveMessageId("2");

        // Saving 2 replaced 1 rather than adding to it.
        assertFalse(store.isMessageFromPush("1"));
        assertTrue(store.isMessageFromPush("2"));
    }

    @Test
    public void clearForgetsTheId() {
        store.saveMessageId("1");
        // After clear, the saved id is no longer reported as coming from push.
        store.clear();

        assertFalse(store.isMessageFromPush("1"));
    }
}
