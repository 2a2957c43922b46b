package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.serverapi.ServerApi;

/**
 * Runs one server command as a server command of the mailbox's account and answers with its
 * status. In a MapResultCommand's result it is the key of that status; unwrap gives the command
 * inside.
 */
public class ServerCommandKey extends Command<MailboxContext, CommandStatus<?>> {

    private final Context context;
    private final Command<?, ?> command;

    public ServerCommandKey(Context context, MailboxContext mailboxContext, Command<?, ?> command) {
        super(mailboxContext);
        this.context = context;
        this.command = command;
    }

    @SuppressWarnings("unchecked")
    public Command<?, CommandStatus<?>> unwrap() {
        return (Command<?, CommandStatus<?>>) (Command<?, ?>) command;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    /**
     * A failure of the command fails this one; an interrupted wait gives null.
     */
    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        ServerApi serverApi = ServerApi.createCommand(context, ContentHelper.getLogin(getParams()),
                ContentHelper.getAuthParams(getParams()), command);
        try {
            return (CommandStatus<?>) serverApi.execute(executorProvider).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
