package ru.pelraro.db.cmd.threads;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Turns the thread mode of one account on or off: the account's own thread setting, which wins
 * over the app-wide one.
 */
public class ChangeThreadModeCommand extends Command<ChangeThreadModeCommand.Params, CommandStatus<?>> {

    private final Context context;

    public ChangeThreadModeCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        String login = getParams().mailboxContext.getProfile().getLogin();
        ThreadPreferenceActivity.setThreadsEnabled(context, login, getParams().threadsEnabled);
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }

    /**
     * The account whose mode changes, and whether threads are on for it.
     */
    public static class Params {
        private final MailboxContext mailboxContext;
        private final boolean threadsEnabled;

        public Params(MailboxContext mailboxContext, boolean threadsEnabled) {
            this.mailboxContext = mailboxContext;
            this.threadsEnabled = threadsEnabled;
        }
    }
}
