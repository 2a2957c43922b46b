package ru.pelraro.data.cmd.imap;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthorizePostRequest;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Signs an account in with its login and password at the mail server's sign-in, the extra data's
 * entries going with the request. Signed in, the result is OK with the account's bundle (its name,
 * password and auth type, the session token of the answer as its auth token, and the extra data); a login the server refuses is ERROR; a captcha or a
 * second step the server asks for, or a failed request, is another status.
 */
public class ImapAuthCommand extends Command<ImapAuthCommand.Params, CommandStatus<?>> {

    private final Context mContext;

    public ImapAuthCommand(Context context, Authenticator.Type authType, String login, String password,
                           String loginHint, Bundle extraData) {
        super(new Params(authType, login, password, loginHint, extraData == null ? new Bundle() : extraData));
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        Params params = getParams();
        Map<String, String> form = new HashMap<>();
        form.put("Login", params.login);
        form.put("Password", params.password);
        AuthorizePostRequest request = new AuthorizePostRequest(mContext, null, form,
                new AuthStrategy.Params(mContext, params.extraData));
        Object status;
        try {
            status = request.execute(executorProvider).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.SIMPLE_ERROR<>();
        }
        if (status instanceof CommandStatus.ERROR) {
            return new CommandStatus.SIMPLE_ERROR<>();
        }
        if (status instanceof NetworkCommandStatus.NO_AUTH) {
            return new CommandStatus.ERROR<>();
        }
        if (!(status instanceof CommandStatus.OK)
                || !(((CommandStatus.OK<?>) status).getData() instanceof AuthorizeRequestCommand.AuthCodeResult)) {
            return (CommandStatus<?>) status;
        }
        Bundle account = new Bundle(params.extraData);
        account.putString(AccountManager.KEY_ACCOUNT_NAME, params.login);
        account.putString(AccountManager.KEY_PASSWORD, params.password);
        account.putString("type", params.authType.name());
        account.putString(AccountManager.KEY_AUTHTOKEN,
                ((AuthorizeRequestCommand.AuthCodeResult) ((CommandStatus.OK<?>) status).getData()).getToken());
        return new CommandStatus.OK<>(account);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getDefaultExecutor();
    }

    public static class Params {
        private final Authenticator.Type authType;
        private final String login;
        private final String password;
        private final String loginHint;
        private final Bundle extraData;

        public Params(Authenticator.Type authType, String login, String password, String loginHint, Bundle extraData) {
            this.authType = authType;
            this.login = login;
            this.password = password;
            this.loginHint = loginHint;
            this.extraData = extraData;
        }

        /** The login the screen was opened for, which may differ from the one signed in. */
        public String getLoginHint() {
            return loginHint;
        }
    }
}
