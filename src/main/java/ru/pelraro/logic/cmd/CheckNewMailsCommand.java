/*
 * Specializes the generic message-loading flow for plain mail messages in one folder, supplying
 * the mail-specific server status request, merge commands, folder counters and paging rules. After
 * each server load, status results also carry folder grants, which are queued for storage. When a
 * merge of mail items completes, it queues a last-message-id update if needed and then a reload of
 * the account's folders, whose successful result is passed to onFoldersLoaded. Each folder
 * reported with new messages, other than the one this command already covers, gets its own check
 * command for its first 60 messages.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.FolderReference;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.LoadFolder;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.RemoveObsoleteReferencesCmd;
import ru.pelraro.data.cmd.database.UpdateFolderLastMessageId;
import ru.pelraro.data.cmd.database.UpdateFoldersCommand;
import ru.pelraro.grants.domain.FolderGrants;
import ru.pelraro.data.cmd.database.UpdateFoldersCountersCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ServerLoadCommand;
import ru.pelraro.data.cmd.server.FolderListResponse;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.grants.repository.GrantRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "CheckNewEmails")
public class CheckNewMailsCommand extends MessagesLoadCommand<MailMessage> {

    private static final Log LOG = Log.getLog(CheckNewMailsCommand.class);

    public CheckNewMailsCommand(Context context, LoadMailsParams<Long> params) {
        super(context, params);
    }

    public CheckNewMailsCommand(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(context, params, requestInitiator);
    }

    /**
     * Runs the base handling first, then queues a grants update only for the two status result
     * types.
     */
    @Override
    void onServerLoadCommandExecuted(ServerLoadCommand<MailMessage, MailBoxFolder> command) {
        super.onServerLoadCommandExecuted(command);
        if (isStatusCommand(command)) {
            updateFoldersFromStatus(command);
        }
    }

    private void updateFoldersFromStatus(ServerLoadCommand<?, MailBoxFolder> command) {
        // The cast relies on both result types matched by isStatusCommand being
        // FolderListResponse; any other command would throw ClassCastException here.
        FolderListResponse response = (FolderListResponse) command;
        List<FolderGrants> folders = response.getFolderInfos();
        // A null grants list queues no update and leaves stored grants untouched.
        if (folders != null) {
            GrantRepository grantRepository = Locator.locate(context, GrantRepository.class);
            addCommand(new UpdateFoldersCommand(grantRepository, folders));
        }
    }

    // Status commands also deliver the current folder list
    private boolean isStatusCommand(ServerLoadCommand<?, ?> command) {
        return command instanceof MessagesStatusCommand.Result || command instanceof ThreadStatusCommand.Result2;
    }

    /**
     * Keeps the base bookkeeping and also stores the timestamp on the folder itself, which
     * getLastModified reads back.
     */
    @Override
    protected void updateMessagesLastModified(MailBoxFolder folder, long lastModified) {
        super.updateMessagesLastModified(folder, lastModified);
        folder.setMessagesLastModified(lastModified);
    }

    /**
     * Spawns one check per folder id at offset 0 and limit 60. Equal params mean that folder and
     * window are already being checked by this command, so it is skipped rather than queued again.
     * Expired message ids are not used here.
     */
    @Override
    protected List<Command> createLoadCommands(Collection<Long> newMessagesIds, Collection<String> expiredMessagesIds) {
        List<Command> commands = new ArrayList<>();
        for (Long folderId : newMessagesIds) {
            LoadMailsParams params = new LoadMailsParams(getParams().getMailboxContext(), folderId, 0, 60);
            if (!getParams().equals(params)) {
                commands.add(new CheckNewMailsCommand(context, params));
            }
        }
        return commands;
    }

    @Override
    protected long getLastModified(MailBoxFolder folder) {
        return folder.getMessagesLastModified();
    }

    int getMessagesCount(MailBoxFolder folder) {
        return folder.getMessagesCount();
    }

    @Override
    long getCurrentMessagesCount() {
        return getMessagesCount(getFolder());
    }

    @Override
    protected String getMessageId(MailMessage message) {
        return message.getMailMessageId();
    }

    @Override
    boolean hasMoreMessages(List<MailMessage> thisLoadedMessages, MailBoxFolder folder, int offset) {
        // Paging continues while the offset is below the folder's total count, whatever this chunk
        // held: with a count of 100, offset 60 gives true and offset 120 gives false.
        return offset < getMessagesCount(folder);
    }

    @Override
    MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeFoldersCommand(List<MailBoxFolder> folders) {
        final MergeChunkToDb.Params params = new MergeChunkToDb.Params(folders, getParams().getAccount());
        return new MergeFolders(context, params);
    }

    @Override
    Command<?, ?> createLoadMessagesCommand(List<MailMessage> list, int offset) {
        // The messages are copied into a new list, so later changes to the caller's list do not
        // reach the merge params.
        MergeOrderedMailListCommand.Params params = new MergeOrderedMailListCommand.Params(
                new ArrayList<MailMessage>(list),
                getParams().getAccount(),
                getParams().getContainerId(),
                offset,
                getParams().getLimit());
        return new MergeOrderedMailListCommand(getContext(), params, false, true);
    }

    @Override
    Command<?, ?> createMailboxCommand(LoadMailsParams<Long> args, RequestInitiator isUserInitiator) {
        return getParams().getMailboxContext().getTransport().createMessagesStatus(context, args, isUserInitiator);
    }

    @Override
    int getSafeOffset() {
        // Clamps the base offset into the range 0 to count minus 1: base 80 with a count of 50
        // gives 49, and a count of 0 gives min -1, raised to 0.
        return Math.max(Math.min(super.getSafeOffset(), getMessagesCount(getFolder()) - 1), 0);
    }

    @Override
    @CheckForNull
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorProvider csp) {
        Object result = super.onExecuteCommand(command, csp);
        // Only a completed mail-items merge carries a MergeResult, which the following casts
        // depend on.
        if (isMergeMailsCompleted(command, result)) {
            CommandResult.CommonResponse commonResponse = (CommandResult.CommonResponse) result;
            MergeMailItems.MergeResult mergeResult = (MergeMailItems.MergeResult) commonResponse.getItem();
            String lastAddMessageId = mergeResult.getLastAddedMessageId();
            LOG.d("lastAddMessageId=" + lastAddMessageId);
            // An update is queued when a new id exists or the merge asks for one; in the second
            // case a null id is still passed along with the flag.
            if (lastAddMessageId != null || mergeResult.needsLastMessageIdUpdate()) {
                addCommand(new UpdateFolderLastMessageId(context,
                        new UpdateFolderLastMessageId.Params(
                                getParams().getContainerId(),
                                lastAddMessageId,
                                mergeResult.needsLastMessageIdUpdate(),
                                getLogin())));
            }
            // Folders are reloaded after every completed merge; that LoadFolders result comes back
            // through this method in the else branch.
            addCommand(new LoadFolders(getContext(), getParams().getAccount()));
        } else if (command instanceof LoadFolders) {
            // A failed folder load skips onFoldersLoaded and is returned unchanged.
            if (DatabaseCommand.statusOK(result)) {
                onFoldersLoaded(((CommandResult.CommonResponse) result).getItems());
            }
        }
        // An unchecked cast back to the caller's expected type; the value itself is the one
        // returned by super.
        return (T) result;
    }

    @Override
    Command<?, ?> createUpdateCountersCommand(List<MailBoxFolder> folders) {
        return new UpdateFoldersCountersCommand(getContext(), new UpdateFoldersCountersCommand.Params(folders));
    }

    @Override
    protected void updateServerLastMessageId(List<MailMessage> mailMessages) {
        super.updateServerLastMessageId(mailMessages);
        // The first message of the list becomes the folder's server last message id; an empty list
        // leaves the stored value unchanged.
        if (mailMessages.size() > 0) {
            getFolder().setServerLastMessageId(mailMessages.get(0).getMailMessageId());
        }
    }

    @Override
    Command<?, ?> createRemoveObsoleteReferencesCommand() {
        // Needs at least one loaded message, since an empty list would give index -1; the last
        // element is passed on as the oldest real message.
        MailMessage oldestRealMessage = getMessages().get(getMessages().size() - 1);
        return new RemoveObsoleteReferencesCmd(getContext(),
                new RemoveObsoleteReferencesCmd.Params(getLogin(),
                        getParams().getContainerId(),
                        oldestRealMessage));
    }

    @Override
    LoadEntity<Long, MailBoxFolder> createLoadFolderCommand(NetworkParams<Long> args) {
		// The folder reference is built from the account and the folder id carried in the network
		// args.
		return new LoadFolder(context, new FolderReference<>(args.getAccount(), args.getData()));
    }
}
