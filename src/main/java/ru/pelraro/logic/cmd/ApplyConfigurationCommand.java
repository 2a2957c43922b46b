package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Applies a loaded configuration to the current account: its user data is refreshed when the
 * configuration asks for it, and its session cookies are restored.
 */
public class ApplyConfigurationCommand extends Command<Configuration, CommandStatus<?>> {

    private final Context context;

    public ApplyConfigurationCommand(Context context, Configuration configuration) {
        super(configuration);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        CommonDataManager.from(context).applyConfiguration(getParams());
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
