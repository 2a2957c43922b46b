/*
 * Tests BundleStats.collect, which sizes a Bundle's entries, names the largest one and skips the
 * keys in the given set.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BundleStatsTest {

    @Test
    public void theLargestEntryIsNamedAndForbiddenKeysAreLeftOut() {
        Bundle bundle = new Bundle();
        bundle.putString("small", "a");
        bundle.putByteArray("big", new byte[4000]);
        bundle.putByteArray("android:support:fragments", new byte[9000]);

        // The 9000-byte entry is excluded, so the 4000-byte array is the largest; its measured
        // size may carry some overhead but stays below 9000, and the total is larger because the
        // small string also counts.
        BundleStats stats = BundleStats.collect(bundle, Collections.singleton("android:support:fragments"));

        assertEquals("big", stats.getName());
        assertTrue(stats.getMaxSize() >= 4000 && stats.getMaxSize() < 9000);
        assertTrue(stats.getSize() > stats.getMaxSize());
    }

    @Test
    public void anEmptyBundleHasNoLargestEntry() {
        BundleStats stats = BundleStats.collect(new Bundle(), Collections.<String>emptySet());
        // With nothing to measure, the name is the literal none rather than null, and the total is
        // 0.
        assertEquals("none", stats.getName());
        assertEquals(0, stats.getSize());
    }
}
