/*
 * Tests that the file-backed radar event store returns written events in write order and that a
 * read consumes them. Two write commands each store one event, one read returns both, and a second
 * read returns nothing. Every command runs through an executor provider that hands out
 * DirectCommandExecutor instances.
 */
package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.DirectCommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.FileStorageImpl;
import ru.pelraro.utils.Locator;

@RunWith(RobolectricTestRunner.class)
public class FileRadarEventStoreTest {

    /**
     * Every executor request, named or default, is answered with a new DirectCommandExecutor, so
     * the test does not depend on the app's executor set-up.
     */
    private final ExecutorProvider executors = new ExecutorProvider() {
        @Override
        public CommandExecutor getExecutor(String executorName) {
            return new DirectCommandExecutor();
        }

        @Override
        public CommandExecutor getDefaultExecutor() {
            return new DirectCommandExecutor();
        }
    };

    @Test
    public void writtenEventsAreReadBackOnceInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before getInstance so that a DirectoryRepository can be located when the
        // store is created.
        Locator.from(context).register(DirectoryRepository.class, new FileStorageImpl(context));
        RadarStoreGateway store = FileRadarEventStore.getInstance(context);
        RadarEvent first = new RadarEvent("open", "a@x.ru", Collections.singletonMap("k", "v"));
        // The second event has a null account and no parameters, and the test expects it to come
        // back equal to itself.
        RadarEvent second = new RadarEvent("send", null, Collections.emptyMap());

        assertTrue(store.createWriteCommand(new ArrayList<>(Collections.singletonList(first))).execute(executors).get());
        assertTrue(store.createWriteCommand(new ArrayList<>(Collections.singletonList(second))).execute(executors).get());

        Collection<RadarEvent> read = store.createReadCommand().execute(executors).get();
        // Both sides are copied into ArrayLists so the comparison checks order and element
        // equality whatever Collection type the read returns.
        assertEquals(new ArrayList<>(java.util.Arrays.asList(first, second)), new ArrayList<>(read));
        // A second read finds nothing, so reading removes what it returned.
        assertTrue(store.createReadCommand().execute(executors).get().isEmpty());
    }
}
