package ru.pelraro.serverapi;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Runs server commands for one account: its result is that of the last command run (subclasses
 * may set another), and its auth status is the last command status a command gave, which tells
 * whether the account's authorization failed.
 */
public class ServerApi extends CommandGroup2 implements AuthorizationAwareCommand {

    protected final Context mContext;
    private final String mLogin;
    private volatile CommandStatus<?> mAuthStatus;

    /**
     * authData is what the account's requests are authorized with; the commands carry it in their
     * own params.
     */
    public ServerApi(Context context, String login, Object authData) {
        mContext = context != null ? context.getApplicationContext() : null;
        mLogin = login;
    }

    /**
     * Wraps one server command of the account.
     */
    public static ServerApi createCommand(Context context, String login, Object authData, Command<?, ?> command) {
        ServerApi serverApi = new ServerApi(context, login, authData);
        serverApi.addCommand(command);
        return serverApi;
    }

    public Context getContext() {
        return mContext;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public CommandStatus<?> getAuthStatus() {
        return mAuthStatus;
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (result instanceof CommandStatus) {
            mAuthStatus = (CommandStatus<?>) result;
        }
        setResult(result);
        return result;
    }
}
