package ru.pelraro.mailbox.cmd;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ObservableCommandGroupTest {

    private static class Value extends Command<String, String> {
        Value(String value) {
            super(value);
        }

        @Override
        protected String onExecute(ExecutorProvider executorProvider) {
            return getParams();
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
            return executorProvider.getDefaultExecutor();
        }
    }

    @Test
    public void mapsEachCommandToItsResultAndTellsTheObserverInRunOrder() {
        Value first = new Value("a");
        Value second = new Value("b");
        ObservableCommandGroup group = new ObservableCommandGroup() {
        };
        group.addCommand(first);
        group.addCommand(second);
        final List<Object> heard = new ArrayList<>();
        group.setObserver(Schedulers.immediate(), new CommandGroupObserver() {
            @Override
            public void onCommandExecuted(Command<?, ?> command, Object result) {
                heard.add(result);
            }
        });

        Map<Command<?, ?>, Object> results = group.execute(new DefaultExecutorProvider()).getOrThrow();

        assertEquals(Arrays.asList(first, second), new ArrayList<>(results.keySet()));
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(results.values()));
        assertEquals(Arrays.asList("a", "b"), heard);
    }
}
