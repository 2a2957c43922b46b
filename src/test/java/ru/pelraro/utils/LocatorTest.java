/*
 * Tests Locator, a service registry for the application that can be reached from any of its
 * Contexts.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    @Test
    public void everyContextOfTheAppSharesServices() {
        Application app = RuntimeEnvironment.getApplication();
        Locator.from(app).register(StringBuilder.class, new StringBuilder("s"));
        // A service registered through the Application is the same instance whether it is looked
        // up from the base context or through the static locate.
        assertSame(Locator.from(app.getBaseContext()).locate(StringBuilder.class), Locator.locate(app, StringBuilder.class));
    }

    @Test(expected = IllegalStateException.class)
    public void unknownServiceFails() {
        // Looking up a type that was never registered throws rather than returning null.
        Locator.locate(RuntimeEnvironment.getApplication(), Integer.class);
    }
}
