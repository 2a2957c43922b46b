package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.DatabaseCleanupCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Runs the database cleanup of the given params; the group's result is the cleanup's result.
 */
public class ShrinkDbCommand extends CommandGroup {

    public ShrinkDbCommand(Context context, DatabaseCleanupCommand.Params params) {
        addCommand(new DatabaseCleanupCommand(context, params));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof DatabaseCleanupCommand) {
            setResult(result);
        }
        return result;
    }
}
