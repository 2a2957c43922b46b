package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.cmd.server.TornadoBaseMoveMessage;
import ru.pelraro.data.cmd.server.TornadoMarkMessagesCommand;
import ru.pelraro.data.cmd.server.TornadoMoveMessage;
import ru.pelraro.data.cmd.server.TornadoMoveToFolderCommand;
import ru.pelraro.data.cmd.server.TornadoRemoveMessagesCommand;
import ru.pelraro.karma.KarmaManager;
import ru.pelraro.logic.cmd.karma.KarmaBadSendersCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * The commands of one edit of a mailbox's content, run in turn; the group's result is the result
 * of the last command that ran.
 */
public class MailboxCommandGroup extends CommandGroup2 {

    private final Context context;
    private final MailboxContext mailboxContext;

    public MailboxCommandGroup(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public Context getContext() {
        return context;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * Threads moved in the cache (MoveThreadsDbCmd) are then moved on the server: their letters go
     * by the move request, or by the remove request when they leave for no folder (-1, a removal
     * from the trash); threads moved to the trash are then counted against their newsletters'
     * senders, and the worst sender is looked up again. Threads marked in the cache
     * (MarkThreadsDbCmd) are then marked on the server by their letters' mark request.
     */
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        setResult(result);
        if (command instanceof MoveThreadsDbCmd && DatabaseCommand.statusOK(result)) {
            MoveThreadsDbCmd move = (MoveThreadsDbCmd) command;
            String[] ids = move.getMovedMessageIds().toArray(new String[0]);
            long destination = move.getParams().getDestinationFolderId();
            if (ids.length > 0) {
                addCommand(destination == -1L
                        ? new TornadoRemoveMessagesCommand(context, new TornadoBaseMoveMessage.Params(mailboxContext, ids))
                        : new TornadoMoveToFolderCommand(context, new TornadoMoveMessage.Params(mailboxContext, destination, ids)));
            }
            if (destination == 500002L) {
                addCommand(new KarmaBadSendersCommand(context, ContentHelper.getLogin(mailboxContext), TimeUtils.Companion.from(context)));
            }
            // The moved rows leave the folder's open list once its content is told it changed.
            notifyFolderChanged(context, move.getParams().getFolderId());
        } else if (command instanceof KarmaBadSendersCommand) {
            KarmaManager.Companion.getInstance(context).loadIrritatingSenders();
        } else if (command instanceof MarkThreadsDbCmd && DatabaseCommand.statusOK(result)) {
            MarkThreadsDbCmd mark = (MarkThreadsDbCmd) command;
            String[] ids = mark.getMarkedMessageIds().toArray(new String[0]);
            if (ids.length > 0) {
                addCommand(new TornadoMarkMessagesCommand(context,
                        new TornadoMarkMessagesCommand.Params(mailboxContext, mark.getParams().getOperation(), ids)));
            }
            // The marked rows show their mark once the folder's content is told it changed.
            notifyFolderChanged(context, mark.getParams().getFolderId());
        }
        return result;
    }

    /**
     * Tells the lists of the folder's letters and threads (on the main thread) that its content
     * changed, so they read it again.
     */
    static void notifyFolderChanged(Context context, long folderId) {
        new Handler(Looper.getMainLooper()).post(() -> CommonDataManager.from(context).notifyFolderChanged(folderId));
    }
}
