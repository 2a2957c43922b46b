/*
 * Checks that MemoryLogHandler drops its oldest formatted lines once its limit is exceeded.
 */
package ru.pelraro.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.util.log.Level;

@RunWith(RobolectricTestRunner.class)
public class MemoryLogHandlerTest {

    @Test
    public void oldestLinesGoOnceTheBufferIsFull() {
        // The result fits 21 as a character budget: the kept lines have 11 + 10 = 21 characters,
        // and adding the first line's 10 would make 31.
        MemoryLogHandler handler = new MemoryLogHandler(21);
        handler.log(Level.I, "T", "first", null);
        handler.log(Level.W, "T", "second", null);
        handler.log(Level.E, "T", "third", null);
        assertEquals(Arrays.asList("W/T: second", "E/T: third"), handler.getLogs());
    }
}
