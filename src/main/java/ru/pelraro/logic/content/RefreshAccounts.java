/*
 * Runs on the database executor: it collects the names of the account manager's accounts of type
 * "com.my.mail" and checks that every given profile's login is among them. The answer goes into a
 * volatile field, so isAllAccounts can be read from another thread once execution is done; before
 * that it reads false.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * The last step of the data manager's start: checks the cached profiles against the accounts the
 * account manager holds. All accounts are there when every cached profile still has its account.
 */
public class RefreshAccounts extends Command<List<MailboxProfile>, CommandStatus<?>>
        implements CommonDataManager.AccountStatus {

    private final Context context;
    private volatile boolean allAccounts;

    public RefreshAccounts(Context context, List<MailboxProfile> profiles) {
        super(profiles);
        // Only the application context is kept, so the command does not hold on to a shorter-lived
        // context while it waits in the executor.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isAllAccounts() {
        return allAccounts;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        Set<String> logins = new HashSet<>();
        for (Account account : Authenticator.getAccountManagerWrapper(context).getAccountsByType("com.my.mail")) {
            logins.add(account.name);
        }
        // Example: with accounts a and b and profiles a and c, the loop stops at c and the result
        // is false; an empty profile list gives true.
        boolean all = true;
        for (MailboxProfile profile : getParams()) {
            if (!logins.contains(profile.getLogin())) {
                all = false;
                break;
            }
        }
        // Written once, after the loop, so a reader never sees a partial result.
        allAccounts = all;
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }
}
