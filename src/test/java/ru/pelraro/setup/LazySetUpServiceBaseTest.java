/*
 * Checks that a lazy set-up step registers its service without building it and builds it once on
 * first lookup.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;

@RunWith(RobolectricTestRunner.class)
public class LazySetUpServiceBaseTest {

    @Test
    public void serviceIsCreatedOnceOnFirstLocate() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        // A one-element array so the anonymous class can count calls.
        final int[] created = {0};
        new LazySetUpServiceBase<StringBuilder>(StringBuilder.class) {
            @Override
            public StringBuilder create(MailApplication application) {
                created[0]++;
                return new StringBuilder();
            }
        }.apply2(app);
        // apply2 alone creates nothing; the first locate creates the builder and the second
        // returns that same instance, so the count ends at 1.
        assertEquals(0, created[0]);
        StringBuilder first = app.getLocator().locate(StringBuilder.class);
        assertSame(first, app.getLocator().locate(StringBuilder.class));
        assertEquals(1, created[0]);
    }
}
