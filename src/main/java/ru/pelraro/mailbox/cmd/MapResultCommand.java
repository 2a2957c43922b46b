package ru.pelraro.mailbox.cmd;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A command group whose result maps each command it ran, in run order, to that command's result,
 * so a listener can pick the status of the command it cares about.
 */
public class MapResultCommand extends CommandGroup<Map<Command<?, CommandStatus<?>>, Object>> {

    private final Map<Command<?, CommandStatus<?>>, Object> results = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        results.put((Command<?, CommandStatus<?>>) (Command<?, ?>) command, result);
        setResult(results);
        return result;
    }
}
