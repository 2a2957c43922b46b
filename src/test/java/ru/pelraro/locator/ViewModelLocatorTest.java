/*
 * Checks that ViewModelLocator.getOrCreate, asked twice for the same class in one ViewModelStore,
 * runs its factory only the first time and returns that same object on the second call.
 */
package ru.pelraro.locator;

import static org.junit.Assert.assertSame;

import androidx.lifecycle.ViewModelStore;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ViewModelLocatorTest {

    @Test
    public void storeKeepsTheFirstInstance() {
        ViewModelStore store = new ViewModelStore();
        // Each factory run increments this counter, so a final value of 1 shows the second factory
        // was never called.
        AtomicInteger made = new AtomicInteger();
        Object first = ViewModelLocator.INSTANCE.getOrCreate(store, StringBuilder.class, () -> new StringBuilder("" + made.incrementAndGet()));
        Object second = ViewModelLocator.INSTANCE.getOrCreate(store, StringBuilder.class, () -> new StringBuilder("" + made.incrementAndGet()));
        assertSame(first, second);
        org.junit.Assert.assertEquals(1, made.get());
    }
}
