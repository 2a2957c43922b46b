package ru.pelraro.cache.core.commands;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Closes the actions a command group runs on the cache: it runs after the commands added before
 * it, on the cache executor, does no work of its own and answers OK, so the group's listeners are
 * called back once those actions are through.
 */
public class ActionCallbackWrapper extends Command<Context, CommandStatus<?>> {

    public ActionCallbackWrapper(Context context) {
        super(context);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("CACHE_IO");
    }
}
