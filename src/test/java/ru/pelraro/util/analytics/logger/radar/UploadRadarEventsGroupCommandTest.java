/*
 * Tests the group command that reads radar events from a store and queues upload commands for
 * them. Its store double returns fixed events from a read command and keeps the last command it
 * built in its read field. That lets the second test pass the command back to onExecuteCommand as
 * if it had just run.
 */
package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class UploadRadarEventsGroupCommandTest {

    private static class Store implements RadarStoreGateway {
        private final Collection<RadarEvent> events;
        /**
         * Set on each createReadCommand call and null before the first, so the test can hand the
         * same command instance back to the group.
         */
        Command<?, Collection<RadarEvent>> read;

        Store(RadarEvent... events) {
            this.events = Arrays.asList(events);
        }

        @Override
        public Command<?, Collection<RadarEvent>> createReadCommand() {
            // The read command takes null parameters and returns the store's fixed events on the
            // default executor.
            read = new Command<Void, Collection<RadarEvent>>(null) {
                @Override
                protected Collection<RadarEvent> onExecute(ExecutorProvider executorProvider) {
                    return events;
                }

                @Override
                protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
                    return executorProvider.getDefaultExecutor();
                }
            };
            return read;
        }

        @Override
        public Command<Collection<RadarEvent>, Boolean> createWriteCommand(Collection<RadarEvent> events) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void emptyStoreRunsNoUploadAndTheGroupEndsOk() throws Exception {
        // With no events stored the group runs no upload and is expected to finish with
        // CommandStatus.OK.
        Object result = new UploadRadarEventsGroupCommand(RuntimeEnvironment.getApplication(), new Store())
                .execute(new DefaultExecutorProvider()).getOrThrow();
        assertTrue(result instanceof CommandStatus.OK);
    }

    @Test
    public void readEventsQueueUploadsAfterTheReadCommand() {
        Store store = new Store(new RadarEvent("open", "a@x.ru", Collections.<String, String>emptyMap()));
        UploadRadarEventsGroupCommand group = new UploadRadarEventsGroupCommand(RuntimeEnvironment.getApplication(), store);
        // The group is emptied first, so any later pending command can only come from what
        // onExecuteCommand adds for the one read event.
        group.removeAllCommands();
        assertFalse(group.hasMoreCommands());

        // Passing the read command back as executed is expected to queue at least one more
        // command.
        group.onExecuteCommand(store.read, new DefaultExecutorProvider());
        assertTrue(group.hasMoreCommands());
    }
}
