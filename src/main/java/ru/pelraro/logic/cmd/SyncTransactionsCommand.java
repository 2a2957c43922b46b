package ru.pelraro.logic.cmd;

import android.accounts.Account;
import android.content.Context;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.sync.SelectPendingSyncActionCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.sync.pending.PendingCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * Sends the changes whose sync was cut off (the stored pending sync actions) of every signed-in
 * account to the server. An account's actions are planned a run of one kind at a time; each
 * planned action's server command runs first, and its stored rows are deleted only after that
 * succeeded. Then the account is asked again until nothing is left. A failed server command ends
 * that account's turn (its actions wait for the next run) and becomes the result; otherwise the
 * result is OK.
 */
public class SyncTransactionsCommand extends CommandGroup2 {

    private final Context context;
    private final Queue<MailboxContext> accounts = new LinkedList<>();
    private final Set<Command<?, ?>> serverCommands = new HashSet<>();
    private MailboxContext current;

    public SyncTransactionsCommand(Context context) {
        this.context = context;
        setResult(new CommandStatus.OK<>());
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        for (Account account : accountManager.getAccountsByType("com.my.mail")) {
            if (!MailboxProfile.isUnauthorized(account.name, accountManager)) {
                accounts.add(BaseMailboxContext.fromAccount(account, context));
            }
        }
        nextAccount();
    }

    private void nextAccount() {
        current = accounts.poll();
        if (current != null) {
            addCommand(new SelectPendingSyncActionCommand(context, current));
        }
    }

    private void syncPlanned(CommandResult.CommonResponse<?, ?> response) {
        if (!DatabaseCommandBase.statusOK(response) || response.getItems() == null || response.getItems().isEmpty()) {
            nextAccount();
            return;
        }
        for (Object item : response.getItems()) {
            PendingCommand pending = (PendingCommand) item;
            Command<?, ?> serverCommand = pending.createCommandForMailbox(context, current);
            // An action with no server command only has its stored rows deleted.
            if (serverCommand != null) {
                serverCommands.add(serverCommand);
                addCommand(serverCommand);
            }
            addCommand(pending.createCommand(context));
        }
        addCommand(new SelectPendingSyncActionCommand(context, current));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof SelectPendingSyncActionCommand) {
            syncPlanned((CommandResult.CommonResponse<?, ?>) result);
        } else if (serverCommands.remove(command) && !NetworkCommand.statusOK(result)) {
            serverCommands.clear();
            removeAllCommands();
            setResult(result);
            nextAccount();
        }
        return result;
    }
}
