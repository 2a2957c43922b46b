package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerApi;

/**
 * Answers the mail server for every signed-in account: each account's transport pong command,
 * sent with that account's login and auth data, as the data manager does for the current account
 * when the app goes to the background. The result is OK, or the status of the last answer that
 * failed; a failed answer does not stop the others.
 */
public class SendAllPongsCommand extends CommandGroup2 {

    public SendAllPongsCommand(Context context) {
        setResult(new CommandStatus.OK<>());
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            if (!MailboxProfile.isUnauthorized(account.name, accountManager)) {
                MailboxContext mailboxContext = BaseMailboxContext.fromAccount(account, context);
                addCommand(ServerApi.createCommand(context,
                        ContentHelper.getLogin(mailboxContext),
                        ContentHelper.getAuthParams(mailboxContext),
                        mailboxContext.getTransport().createPongCommand(context, mailboxContext)));
            }
        }
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (!NetworkCommand.statusOK(result)) {
            setResult(result);
        }
        return result;
    }
}
