/*
 * Checks that the random segment reads a membership already stored in shared preferences instead
 * of drawing one. When nothing is stored, it draws a value, saves it, and returns the same value
 * on later queries.
 */
package ru.pelraro.logic.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomSegmentTest {

    @Test
    public void storedSegmentIsLoadedNotDrawn() {
        SharedPrefsSegmentStorage storage = new SharedPrefsSegmentStorage(RuntimeEnvironment.getApplication());
        storage.save(true);

        assertTrue(new RandomSegment(storage).isInSegment());
    }

    @Test
    public void drawnSegmentIsSavedAndKept() {
        SharedPrefsSegmentStorage storage = new SharedPrefsSegmentStorage(RuntimeEnvironment.getApplication());
        assertFalse(storage.hasStored());

        // The drawn value is random, so the checks compare against it rather than against a fixed
        // boolean.
        boolean drawn = new RandomSegment(storage).isInSegment();

        assertTrue(storage.hasStored());
        assertEquals(drawn, storage.load());
        assertEquals(drawn, new RandomSegment(storage).isInSegment());
    }
}
