package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.cmd.server.FolderListResponse;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TornadoBaseMoveMessage;
import ru.pelraro.data.cmd.server.TornadoMarkMessagesCommand;
import ru.pelraro.data.cmd.server.TornadoMoveMessage;
import ru.pelraro.data.cmd.server.TornadoMoveToFolderCommand;
import ru.pelraro.data.cmd.server.TornadoRemoveMessagesCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.karma.KarmaManager;
import ru.pelraro.logic.cmd.karma.KarmaBadSendersCommand;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * The commands of one edit of a mailbox's content, run in turn; the group's result is the result
 * of the last command that ran.
 */
public class MailboxCommandGroup extends CommandGroup2 {

    private final Context context;
    private final MailboxContext mailboxContext;
    /** The edit of threads in the cache, and the request of their folder's letters on the server. */
    private Command<?, ?> threadsEdit;
    private Command<?, ?> threadsLetters;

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
     * Threads moved or marked in the cache (MoveThreadsDbCmd, MarkThreadsDbCmd) are then edited on
     * the server, where the phone may hold only some of their letters: the folder's letters are
     * asked for first, as the conversation screen loads them (a page of 60), and the threads'
     * letters among them go with those the phone holds. Moved letters go by the move request, or by
     * the remove request when they leave for no folder (-1, a removal from the trash); threads
     * moved to the trash are then counted against their newsletters' senders, and the worst sender
     * is looked up again. Marked letters go by the mark request.
     */
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        setResult(result);
        if ((command instanceof MoveThreadsDbCmd || command instanceof MarkThreadsDbCmd) && DatabaseCommand.statusOK(result)) {
            long folderId = command instanceof MoveThreadsDbCmd ? ((MoveThreadsDbCmd) command).getParams().getFolderId()
                    : ((MarkThreadsDbCmd) command).getParams().getFolderId();
            threadsEdit = command;
            threadsLetters = mailboxContext.getTransport().createMessagesStatus(context,
                    new LoadMailsParams<>(mailboxContext, folderId, 0, 60), RequestInitiator.STANDARD);
            addCommand(threadsLetters);
            // The edited rows leave the folder's open list, or show their mark, once its content is told it changed.
            notifyFolderChanged(context, folderId);
        } else if (command == threadsLetters && threadsEdit instanceof MoveThreadsDbCmd) {
            MoveThreadsDbCmd move = (MoveThreadsDbCmd) threadsEdit;
            String[] ids = withListed(result, move.getParams().getThreadIds(), move.getMovedMessageIds());
            long destination = move.getParams().getDestinationFolderId();
            if (ids.length > 0) {
                addCommand(destination == -1L
                        ? new TornadoRemoveMessagesCommand(context, new TornadoBaseMoveMessage.Params(mailboxContext, ids))
                        : new TornadoMoveToFolderCommand(context, new TornadoMoveMessage.Params(mailboxContext, destination, ids)));
            }
            if (destination == 500002L) {
                addCommand(new KarmaBadSendersCommand(context, ContentHelper.getLogin(mailboxContext), TimeUtils.Companion.from(context)));
            }
        } else if (command instanceof KarmaBadSendersCommand) {
            KarmaManager.Companion.getInstance(context).loadIrritatingSenders();
        } else if (command == threadsLetters && threadsEdit instanceof MarkThreadsDbCmd) {
            MarkThreadsDbCmd mark = (MarkThreadsDbCmd) threadsEdit;
            String[] ids = withListed(result, mark.getParams().getThreadIds(), mark.getMarkedMessageIds());
            if (ids.length > 0) {
                addCommand(new TornadoMarkMessagesCommand(context,
                        new TornadoMarkMessagesCommand.Params(mailboxContext, mark.getParams().getOperation(), ids)));
            }
        }
        return result;
    }

    /**
     * The ids of the edited letters the phone holds, with those of the threads' letters the
     * server's answer of the folder's letters lists (none when it failed).
     */
    private static String[] withListed(Object answer, List<String> threadIds, Set<String> held) {
        Object letters = answer instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) answer).getData() : null;
        if (letters instanceof FolderListResponse) {
            for (Object letter : ((FolderListResponse<?, ?, ?>) letters).getItems()) {
                if (threadIds.contains(((MailMessage) letter).getMailThreadId())) {
                    held.add(((MailMessage) letter).getId());
                }
            }
        }
        return held.toArray(new String[0]);
    }

    /**
     * Tells the lists of the folder's letters and threads (on the main thread) that its content
     * changed, so they read it again.
     */
    static void notifyFolderChanged(Context context, long folderId) {
        new Handler(Looper.getMainLooper()).post(() -> CommonDataManager.from(context).notifyFolderChanged(folderId));
    }
}
