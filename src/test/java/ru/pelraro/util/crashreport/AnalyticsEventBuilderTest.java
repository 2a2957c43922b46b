/*
 * Checks that a reported analytics event reaches the installed log handlers at error level. The
 * test installs a handler that keeps only E calls, reports two events, and compares the joined
 * message text and the passed throwable.
 */
package ru.pelraro.util.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventBuilderTest {

    private final List<String> messages = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @After
    public void tearDown() {
        // Clears the static handler list after each test, so the capturing lambda and the lists it
        // holds get no log calls from later tests.
        Log.setHandlers(Collections.emptyList());
    }

    @Test
    public void theEventGoesToTheErrorLogWithItsDescriptionsInOrder() {
        Log.setHandlers(Collections.singletonList((level, tag, message, throwable) -> {
            if (level == Level.E) {
                messages.add(message);
                errors.add(throwable);
            }
        }));
        IllegalStateException error = new IllegalStateException("bad id");
        AnalyticsEventBuilder.create(RuntimeEnvironment.getApplication(), "LoadEntitiesNullId")
                .report("Null id", error, AnalyticsParams.of(AnalyticsParams.param("Item id: 7"),
                        AnalyticsParams.of(AnalyticsParams.param("Item type: mail"))));
        AnalyticsEventBuilder.from(RuntimeEnvironment.getApplication()).report("Empty login", AnalyticsParams.param("x"));

        // Traced from the call above: the event name and description are joined by ": ", then each
        // parameter follows on its own line in the given order, with the nested group flattened
        // after its parent. The event made with from() has no name, so its text starts with the
        // description.
        assertEquals("LoadEntitiesNullId: Null id\nItem id: 7\nItem type: mail", messages.get(0));
        assertSame(error, errors.get(0));
        assertEquals("Empty login\nx", messages.get(1));
    }
}
