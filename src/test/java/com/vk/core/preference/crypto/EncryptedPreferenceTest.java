/*
 * Writes a value through the old encrypted store, then initialises the new encrypted store on the
 * same executor. It checks that the value can be read from the new store and is gone from the old
 * one, and that the raw entry in the new preferences file is neither empty nor readable text.
 * Removing the key must then make it read as null.
 */
package com.vk.core.preference.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.vk.core.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferenceTest {

    @Test
    public void oldEntriesMigrateIntoTheNewEncryptedStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One single-thread executor is shared by both stores and shut down at the end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The base preferences are initialised before either encrypted store is created.
        Preference.init(app);
        EncryptedPreferencesHelper.initOldEncryptedPreference(app, executor);
        OldEncryptedPreference.INSTANCE.set("token", "secret-value", "EncryptedPreference");
        // Before the new store exists, the value can only be read from the old one.
        assertEquals("secret-value", OldEncryptedPreference.INSTANCE.get("token", "EncryptedPreference"));

        // Initialising the new store is the step that moves the entry: nothing else runs between
        // this call and the checks that find the value moved.
        EncryptedPreference.INSTANCE.init(app, executor, true);

        assertEquals("secret-value", EncryptedPreference.INSTANCE.get("token"));
        assertNull(OldEncryptedPreference.INSTANCE.get("token", "EncryptedPreference"));
        // The raw string is read from the new store's preferences file. A missing entry reads as
        // empty and fails the next check.
        String stored = app.getSharedPreferences("EncryptedPreference2", 0).getString("token", "");
        // The stored form must not contain the written value's text, so it is not kept in plain
        // form.
        assertFalse(stored, stored.isEmpty() || stored.contains("secret"));

        EncryptedPreference.INSTANCE.remove("token");
        assertNull(EncryptedPreference.INSTANCE.get("token"));
        executor.shutdown();
    }
}
