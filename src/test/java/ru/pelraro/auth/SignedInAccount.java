package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import ru.pelraro.data.cmd.imap.ImapAuthCommand;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * For tests: a signed-in account put in place as the program's password sign-in leaves it. The
 * sign-in request of the sign-in screen (ImapAuthCommand) runs against the server the app's hosts
 * point at (the mail server stand-in), and its answer is kept as BaseAuthActivity.onAuthSucceeded
 * keeps it: the account added through the data manager with its password, and the session token
 * stored with the account (BaseAuthActivity.saveSession), so the mail requests carry that session.
 */
public final class SignedInAccount {

    private SignedInAccount() {
    }

    /** Signs the login in with its password; throws when the server refuses it. */
    public static Account signIn(Context context, String login, String password) throws Exception {
        CommandStatus<?> status = new ImapAuthCommand(context, Authenticator.Type.DEFAULT, login, password, login, null)
                .execute(new DefaultExecutorProvider()).getOrThrow();
        if (!(status instanceof CommandStatus.OK)) {
            throw new IllegalStateException("Sign-in of " + login + " refused: " + status);
        }
        Bundle result = (Bundle) status.getData();
        Account account = new Account(login, "com.my.mail");
        CommonDataManager.from(context).addAccount(account, result.getString(AccountManager.KEY_PASSWORD),
                result.getBundle(AccountManager.KEY_USERDATA));
        BaseAuthActivity.saveSession(context, account, result.getString(AccountManager.KEY_AUTHTOKEN));
        return account;
    }
}
