/*
 * requireInstanceOf throws IllegalStateException when a String is checked against Runnable.
 */
package ru.pelraro.utils;

import org.junit.Test;

public class InstanceChecksTest {

    @Test(expected = IllegalStateException.class)
    public void failsForAnotherType() {
        InstanceChecks.requireInstanceOf("text", Runnable.class);
    }
}
