package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Signs an account in through the strategy of its sign-in type, the extra data's entries going
 * with its requests: OK with the account's bundle when signed in, BIND_ACCOUNT_REQUIRED with the
 * bind data when the account must be bound first, else ERROR.
 */
public class StrategyAuthCommand extends Command<Bundle, CommandStatus<?>> {

    private final Context mContext;
    private final BaseAuthStrategy mStrategy;
    private final String mLogin;

    public StrategyAuthCommand(Context context, BaseAuthStrategy strategy, String login, Bundle extraData) {
        super(extraData == null ? new Bundle() : extraData);
        mContext = context.getApplicationContext();
        mStrategy = strategy;
        mLogin = login;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        Bundle result = new Bundle(getParams());
        AccountInfo account = new AccountInfo(mLogin, Authenticator.ValidAccountTypes.MAIL_RU.getValue());
        Command<?, ?> command = mStrategy.createAuthCommand(account, mContext, null, result);
        if (command.getResult() instanceof AuthCommandStatus.BIND_ACCOUNT_REQUIRED) {
            return (CommandStatus<?>) command.getResult();
        }
        mStrategy.putCommandResult(command, result);
        return result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) ? new CommandStatus.OK<>(result) : new CommandStatus.ERROR<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }
}
