/*
 * Tests PermissionCallbacksRegistry, a shared singleton that hands out request codes for listeners
 * and returns each listener once. It also tests DefaultPermissionListener, which keeps only the
 * last callback set for each outcome.
 */
package ru.pelraro.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import kotlin.Unit;

public class PermissionListenersTest {

    /**
     * The registry is a global singleton, so it is cleared after each test to keep entries from
     * carrying over into the next.
     */
    @After
    public void clear() {
        PermissionCallbacksRegistry.INSTANCE.clear();
    }

    @Test
    public void registryGivesRisingCodesAndTakesOnce() {
        DefaultPermissionListener first = new DefaultPermissionListener();
        int code = PermissionCallbacksRegistry.INSTANCE.register(first);
        int next = PermissionCallbacksRegistry.INSTANCE.register(new DefaultPermissionListener());

        // Codes go up by one with each registration.
        assertEquals(code + 1, next);
        assertSame(first, PermissionCallbacksRegistry.INSTANCE.take(code));
        // take removes the entry, so taking the same code a second time gives null.
        assertNull(PermissionCallbacksRegistry.INSTANCE.take(code));
    }

    @Test
    public void listenerRunsOnlyTheLastCallbackSet() {
        List<String> calls = new ArrayList<>();
        DefaultPermissionListener listener = new DefaultPermissionListener();
        // These fire before any callback is set. Nothing runs and nothing is replayed later.
        listener.dismiss();
        listener.notifyGranted(Collections.singletonList("a"));

        listener.granted(p -> { calls.add("first" + p); return Unit.INSTANCE; });
        // The second granted callback replaces the first, so "first" never appears.
        listener.granted(p -> { calls.add("granted" + p); return Unit.INSTANCE; });
        listener.dismissed(() -> { calls.add("dismissed"); return Unit.INSTANCE; });
        listener.notifyGranted(Collections.singletonList("cam"));
        listener.dismiss();

        assertEquals(List.of("granted[cam]", "dismissed"), calls);
    }
}
