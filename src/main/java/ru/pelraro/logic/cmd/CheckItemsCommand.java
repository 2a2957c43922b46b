package ru.pelraro.logic.cmd;

import java.util.List;

import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Checks a list read from the cache off the main thread: true when it holds an item the database
 * has no row for yet (no generated id), so the shown list differs from the stored one.
 */
public class CheckItemsCommand<T extends MailItem2<?>> extends Command<List<T>, Boolean> {

    public CheckItemsCommand(List<T> items) {
        super(items);
    }

    @Override
    protected Boolean onExecute(ExecutorProvider executorProvider) {
        for (T item : getParams()) {
            if (item.getGeneratedId() == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
