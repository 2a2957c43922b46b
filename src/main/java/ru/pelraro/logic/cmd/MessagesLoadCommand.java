package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.cmd.database.LoadEntity;
import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.server.FolderListResponse;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ServerLoadCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkParams;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * Brings one page of a folder's items (T) up to date: the folder is read from the base, the
 * mailbox command asks the server for the page, and its answer is merged: the folders with their
 * counters, the items of the page, and (once the whole folder is loaded) the references to items
 * that are gone. Once the folders are read again, the other folders whose items changed on the
 * server get loads of their own. The result is the server's status, an OK one handed on as the
 * check's holder made for the folder, as the list's listeners take it (a missing folder gives
 * ERROR_FOLDER_NOT_EXIST).
 */
public abstract class MessagesLoadCommand<T> extends CacheCommand<LoadMailsParams<Long>, T, CommandStatus<?>> {

    protected final Context context;
    private final RequestInitiator requestInitiator;
    private MailBoxFolder folder;
    private List<T> messages = Collections.emptyList();
    private Command<?, ?> mailboxCommand;
    private Command<?, ?> loadMessagesCommand;
    private final Map<Long, Long> serverLastModified = new HashMap<>();

    public MessagesLoadCommand(Context context, LoadMailsParams<Long> params) {
        this(context, params, RequestInitiator.STANDARD);
    }

    public MessagesLoadCommand(Context context, LoadMailsParams<Long> params, RequestInitiator requestInitiator) {
        super(params);
        this.context = context;
        this.requestInitiator = requestInitiator;
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(createLoadFolderCommand(new NetworkParams<>(params.getContainerId(), params.getAccount())));
    }

    public Context getContext() {
        return context;
    }

    /**
     * The folder as the base held it when the load started.
     */
    public MailBoxFolder getFolder() {
        return folder;
    }

    /**
     * The items of the page the server answered with.
     */
    public List<T> getMessages() {
        return messages;
    }

    public String getLogin() {
        return getParams().getAccount();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorProvider executorProvider) {
        R result = super.onExecuteCommand(command, executorProvider);
        if (command instanceof LoadEntity) {
            onFolderLoaded(result);
        } else if (command == mailboxCommand) {
            if (result instanceof CommandStatus) {
                setResult((CommandStatus<?>) result);
            }
            if (result instanceof CommandStatus.OK && !(result instanceof CommandStatus.NOT_MODIFIED)) {
                // The list's listeners take an OK load as the check's holder, made for the folder.
                Long container = getParams().getContainerId();
                setResult(new CommandStatus.OK<>(new CheckNewBase.ResultCheckNewHolder<>(container,
                        Collections.singletonList(container))));
            }
            Object data = result instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) result).getData() : null;
            if (data instanceof ServerLoadCommand) {
                onServerLoadCommandExecuted((ServerLoadCommand<T, MailBoxFolder>) data);
            }
        }
        return result;
    }

    private void onFolderLoaded(Object result) {
        Object item = result instanceof CommandResult.CommonResponse
                ? ((CommandResult.CommonResponse<?, ?>) result).getItem() : null;
        if (!(item instanceof MailBoxFolder)) {
            removeAllCommands();
            setResult(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(getParams().getContainerId()));
            return;
        }
        folder = (MailBoxFolder) item;
        mailboxCommand = createMailboxCommand(getParams(), requestInitiator);
        addCommand(mailboxCommand);
    }

    /**
     * The server's answer of the page: it queues the merges of the folders and of the items.
     */
    @SuppressWarnings("unchecked")
    void onServerLoadCommandExecuted(ServerLoadCommand<T, MailBoxFolder> command) {
        if (!(command instanceof FolderListResponse)) {
            return;
        }
        FolderListResponse<T, MailBoxFolder, ?> response = (FolderListResponse<T, MailBoxFolder, ?>) command;
        messages = new ArrayList<>(response.getItems());
        updateServerLastMessageId(messages);
        updateMessagesLastModified(folder, response.getLastModified2());
        List<MailBoxFolder> folders = new ArrayList<>(response.getFolders());
        for (MailBoxFolder serverFolder : folders) {
            serverLastModified.put(serverFolder.getId(), getLastModified(serverFolder));
        }
        if (!folders.isEmpty()) {
            addCommand(createMergeFoldersCommand(folders));
            addCommand(createUpdateCountersCommand(folders));
        }
        int offset = getSafeOffset();
        loadMessagesCommand = createLoadMessagesCommand(messages, offset);
        addCommand(loadMessagesCommand);
        if (!messages.isEmpty() && !hasMoreMessages(messages, folder, offset + messages.size())) {
            addCommand(createRemoveObsoleteReferencesCommand());
        }
    }

    /**
     * Whether the command is the merge of the page's items and it went through.
     */
    boolean isMergeMailsCompleted(Command<?, ?> command, Object result) {
        return command == loadMessagesCommand && DatabaseCommand.statusOK(result);
    }

    /**
     * The folders read again after the merge: each other folder whose items the server changed
     * since its last load gets a load of its own.
     */
    void onFoldersLoaded(List<MailBoxFolder> folders) {
        List<Long> changed = new ArrayList<>();
        for (MailBoxFolder stored : folders) {
            Long server = serverLastModified.get(stored.getId());
            if (server != null && !stored.getId().equals(getParams().getContainerId())
                    && server > getLastModified(stored)) {
                changed.add(stored.getId());
            }
        }
        for (Command command : createLoadCommands(changed, Collections.<String>emptyList())) {
            addCommand(command);
        }
    }

    /**
     * The page's offset, never below 0.
     */
    int getSafeOffset() {
        return Math.max(getParams().getOffset(), 0);
    }

    /**
     * The server's last-modified mark of the folder's items, told when the answer came.
     */
    protected void updateMessagesLastModified(MailBoxFolder folder, long lastModified) {
    }

    /**
     * The items of the answer, newest first, told when the answer came.
     */
    protected void updateServerLastMessageId(List<T> messages) {
    }

    protected abstract List<Command> createLoadCommands(Collection<Long> newMessagesIds,
            Collection<String> expiredMessagesIds);

    protected abstract long getLastModified(MailBoxFolder folder);

    abstract long getCurrentMessagesCount();

    protected abstract String getMessageId(T message);

    abstract boolean hasMoreMessages(List<T> thisLoadedMessages, MailBoxFolder folder, int offset);

    abstract MergeChunkToDb<? extends MergeChunkToDb.Params<MailBoxFolder>, ?, Integer> createMergeFoldersCommand(
            List<MailBoxFolder> folders);

    abstract Command<?, ?> createLoadMessagesCommand(List<T> list, int offset);

    abstract Command<?, ?> createMailboxCommand(LoadMailsParams<Long> args, RequestInitiator requestInitiator);

    abstract Command<?, ?> createUpdateCountersCommand(List<MailBoxFolder> folders);

    abstract Command<?, ?> createRemoveObsoleteReferencesCommand();

    abstract LoadEntity<Long, MailBoxFolder> createLoadFolderCommand(NetworkParams<Long> args);
}
