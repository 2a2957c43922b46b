/*
 * Checks that CalendarJsBridge posts route changes to the main looper before its listener hears
 * them. A known route name maps to its fixed tab object, and an unknown one maps to a CustomTab
 * built from the primary and secondary flags.
 */
package ru.pelraro.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CalendarJsBridgeTest {

    @Test
    public void routeChangeReachesListenerAsKnownTabOrCustomTabFromPageFlags() {
        CalendarJsBridge bridge = new CalendarJsBridge();
        List<CalendarTab> routes = new ArrayList<>();
        bridge.setOnRouteChangedListener(tab -> {
            routes.add(tab);
            return Unit.INSTANCE;
        });

        bridge.onRouteChange("agenda", "ignored", false, false);
        bridge.onRouteChange("settings", null, true, false);
        // Nothing reaches the listener until the looper runs, so the bridge hands each call off
        // rather than calling back directly.
        assertTrue(routes.isEmpty());
        ShadowLooper.idleMainLooper();

        assertSame(CalendarTab.AgendaTab.INSTANCE, routes.get(0));
        CalendarTab custom = routes.get(1);
        assertTrue(custom instanceof CalendarTab.CustomTab);
        assertTrue(custom.isPrimary());
        assertFalse(custom.isSecondary());
        // The unknown route came with a null title, and the custom tab's title then resolves to an
        // empty string.
        assertEquals("", custom.getTitle().invoke(RuntimeEnvironment.getApplication()));
    }
}
