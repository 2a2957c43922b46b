/*
 * Checks that CastUtils.checkedCastTo returns the very same object when it implements the
 * requested type, and throws ClassCastException both for a wrong type and for null.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CastUtilsTest {

    @Test
    public void castsHostThatImplementsTheType() {
        StringBuilder host = new StringBuilder();
        assertSame(host, CastUtils.checkedCastTo(host, CharSequence.class));
    }

    @Test(expected = ClassCastException.class)
    public void hostWithoutTheTypeThrows() {
        CastUtils.checkedCastTo(new Object(), Runnable.class);
    }

    @Test(expected = ClassCastException.class)
    public void missingHostThrows() {
        CastUtils.checkedCastTo(null, Runnable.class);
    }
}
