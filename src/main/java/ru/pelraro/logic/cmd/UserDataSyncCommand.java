/*
 * Fetches user data from the server and mirrors its meta-thread option into local storage. The
 * constructor queues a GetUserDataCommand wrapped in a server command. When a ServerApi command
 * finishes with an OK status, a local sync command is queued with the option from its data, and
 * that OK status becomes this group's result. A failed request queues nothing further and sets no
 * result here.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.serverapi.ServerApi;

public class UserDataSyncCommand extends CommandGroup2 {

    private final Context context;
    /**
     * Captured once from the profile at construction and reused for the local option sync.
     */
    private final String login;

    public UserDataSyncCommand(Context context, MailboxContext mailboxContext) {
        super();
        this.login = mailboxContext.getProfile().getLogin();
        this.context = context;
        requestUserData(mailboxContext);
    }

    private void requestUserData(MailboxContext mailboxContext) {
        GetUserDataCommand cmd = new GetUserDataCommand(context, new GetUserDataCommand.Params(mailboxContext));
        addCommand(ServerApi.createCommand(context,
                ContentHelper.getLogin(mailboxContext),
                ContentHelper.getAuthParams(mailboxContext), cmd));
    }

    private void syncMetaThreadOption(String login, boolean enable) {
        addCommand(new SyncLocalMetaThreadOptionCommand(context,
                new SyncLocalMetaThreadOptionCommand.Params(login, enable)));
    }


    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider cspv) {
        final R result = super.onExecuteCommand(command, cspv);
        // The check reads the executed command's own result rather than the value returned by
        // super. The cast to UserDataResult holds because the only ServerApi command this class
        // queues wraps GetUserDataCommand.
        final Object commandResult = command.getResult();
        if (command instanceof ServerApi && commandResult instanceof CommandStatus.OK) {
            final CommandStatus.OK<?> ok = (CommandStatus.OK<?>) command.getResult();
            final GetUserDataCommand.UserDataResult data = (GetUserDataCommand.UserDataResult) ok.getData();
            syncMetaThreadOption(login, data.getSyncMetaThreadOption());
            setResult(ok);
        }
        return result;
    }
}
