package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeFolders;
import ru.pelraro.data.cmd.database.MergeFoundMessages;
import ru.pelraro.data.cmd.database.MergeThreads;
import ru.pelraro.data.cmd.server.FolderListResponse;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MailboxCommandGroup;
import ru.pelraro.logic.cmd.MergeOrderedMailListCommand;
import ru.pelraro.logic.cmd.metathreads.SyncMetaThreadsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The application's sync command builder (SyncProviderSetup makes it). A folder's messages are
 * checked by CheckNewMailsCommand (the stored folder, the server's messages status, the merges);
 * a folder's threads by the server's threads status merged into the base; a search by the
 * server's search, its letters stored; and a smart sync by its batch status. Each request carries
 * the builder's initiator.
 */
public class SyncCommandBuilderImpl implements SyncCommandBuilder {

    private static final int FIRST_PAGE_LIMIT = 60;

    private final Context context;
    private final RequestInitiator requestInitiator;
    private boolean searchFolderRequest;

    public SyncCommandBuilderImpl(Context context) {
        this(context, RequestInitiator.STANDARD);
    }

    private SyncCommandBuilderImpl(Context context, RequestInitiator requestInitiator) {
        this.context = context;
        this.requestInitiator = requestInitiator;
    }

    @Override
    public SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator) {
        SyncCommandBuilderImpl builder = new SyncCommandBuilderImpl(context, requestInitiator);
        builder.searchFolderRequest = searchFolderRequest;
        return builder;
    }

    @Override
    public void setSearchFolderRequest(boolean searchFolderRequest) {
        this.searchFolderRequest = searchFolderRequest;
    }

    public boolean isSearchFolderRequest() {
        return searchFolderRequest;
    }

    public Context getContext() {
        return context;
    }

    private boolean isThreaded(MailboxContext mailboxContext, long folderId) {
        return ThreadPreferenceActivity.isThreadsEnabled(context, mailboxContext.getProfile())
                && MailBoxFolder.isThreadEnabled(folderId);
    }

    /**
     * The threads status where the folder shows threads, else the messages status.
     */
    @Override
    public Command<?, ?> build(LoadMailsParams<Long> params) {
        MailboxContext mailboxContext = params.getMailboxContext();
        return isThreaded(mailboxContext, params.getContainerId())
                ? mailboxContext.getTransport().createThreadStatus(context, params, requestInitiator)
                : mailboxContext.getTransport().createMessagesStatus(context, params, requestInitiator);
    }

    @Override
    public Command<?, ?> createMailsCommand(LoadMailsParams<Long> params) {
        return syncMessagesCommand(params);
    }

    @Override
    public Command<?, ?> createThreadsCommand(LoadMailsParams<Long> params) {
        return syncThreadsCommand(params);
    }

    @Override
    public Command<?, ?> createLoadMailsCommand(LoadMailsParams<Long> params) {
        return build(params);
    }

    /**
     * The first page of each folder, threads or messages as the folder shows them.
     */
    @Override
    public Command<?, ?> createLoadFoldersCommand(MailboxContext mailboxContext, Set<Long> folderIds) {
        MailboxCommandGroup group = new MailboxCommandGroup(context, mailboxContext);
        for (Long folderId : folderIds) {
            LoadMailsParams<Long> params = new LoadMailsParams<>(mailboxContext, folderId, 0, FIRST_PAGE_LIMIT);
            group.addCommand(isThreaded(mailboxContext, folderId) ? syncThreadsCommand(params) : syncMessagesCommand(params));
        }
        return group;
    }

    @Override
    public CacheCommand<?, ?, ?> createLoadThreadsCommand(LoadMailsParams<Long> params) {
        return syncThreadsCommand(params);
    }

    @Override
    public CacheCommand<?, ?, ?> createLoadMessagesCommand(LoadMailsParams<Long> params) {
        return syncMessagesCommand(params);
    }

    @Override
    public CacheCommand<?, ?, ?> createLoadCommonMailCommand(LoadMailsParams<Long> params) {
        return syncMessagesCommand(params);
    }

    /**
     * A push's check of the context's current folder: its first page, with new mail.
     */
    private LoadMailsParams<Long> pushParams(MailboxContext mailboxContext) {
        return new LoadMailsParams<>(mailboxContext, mailboxContext.getFolderId(), 0, FIRST_PAGE_LIMIT, false, true);
    }

    @Override
    public CacheCommand<?, ?, ?> createPushMessagesCommand(MailboxContext mailboxContext) {
        return syncMessagesCommand(pushParams(mailboxContext));
    }

    @Override
    public CacheCommand<?, ?, ?> createPushThreadsCommand(MailboxContext mailboxContext) {
        return syncThreadsCommand(pushParams(mailboxContext));
    }

    @Override
    public CacheCommand<?, ?, ?> createPushCommonMailCommand(MailboxContext mailboxContext) {
        return syncMessagesCommand(pushParams(mailboxContext));
    }

    @Override
    public CacheCommand<?, ?, ?> createSyncSmartCommand(LoadMailsParams<Long> params) {
        return new PageSyncCommand<>(params, params.getMailboxContext().getTransport()
                .createBatchStatus(context, params, requestInitiator), threadsMerge(params));
    }

    /**
     * A folder's page of letters from the server's messages status, stored as a threads page is
     * (the folder may not be in the base yet: the answer's folders are stored first).
     */
    @Override
    public CacheCommand<?, ?, ?> syncMessagesCommand(LoadMailsParams<Long> params) {
        return new PageSyncCommand<>(params, params.getMailboxContext().getTransport()
                .createMessagesStatus(context, params, requestInitiator), pageMerge(params, letters ->
                new MergeOrderedMailListCommand(context, new MergeOrderedMailListCommand.Params(letters,
                        params.getAccount(), params.getContainerId(), params.getOffset(), params.getLimit()), false, true)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public CacheCommand<?, ?, ?> syncThreadsCommand(final LoadMailsParams<Long> params) {
        return new PageSyncCommand<>(params, params.getMailboxContext().getTransport()
                .createThreadStatus(context, params, requestInitiator), threadsMerge(params));
    }

    /**
     * A threads page is stored with the folders (and their counters) the answer carries, then its
     * threads; the first page is a full update, as a letters page's merge takes it
     * (MergeOrderedMailListCommand): stored threads of the folder it lacks are removed.
     */
    @SuppressWarnings("unchecked")
    private PageSyncCommand.PageMerge<FolderListResponse<?, ?, ?>> threadsMerge(final LoadMailsParams<Long> params) {
        return pageMerge(params, threads -> new MergeThreads(context, new MergeThreads.ThreadParams(
                new ArrayList<>((Collection<MailThread>) (List<?>) threads), params.getContainerId(),
                params.getAccount(), params.getOffset() == 0, false, true)));
    }

    /**
     * A status page is stored with the folders (and their counters) the answer carries, then its
     * items, by the items' merge; the Inbox's first page of threads, then its meta threads.
     */
    @SuppressWarnings("unchecked")
    private PageSyncCommand.PageMerge<FolderListResponse<?, ?, ?>> pageMerge(final LoadMailsParams<Long> params,
            final java.util.function.Function<List, Command<?, ?>> itemsMerge) {
        return page -> {
            MailboxCommandGroup merge = new MailboxCommandGroup(context, params.getMailboxContext());
            if (page.getFolders() != null && !page.getFolders().isEmpty()) {
                merge.addCommand(new MergeFolders(context, new MergeChunkToDb.Params<>(
                        new ArrayList<>((Collection<MailBoxFolder>) page.getFolders()), params.getAccount())));
            }
            merge.addCommand(itemsMerge.apply(new ArrayList<>(page.getItems())));
            if (params.getContainerId() == 0L && params.getOffset() == 0 && isThreaded(params.getMailboxContext(), 0L)) {
                merge.addCommand(new SyncMetaThreadsCommand(context, params.getMailboxContext()));
            }
            return merge;
        };
    }

    /**
     * The transport has no request of one thread's messages; the letters of the context's current
     * folder, which the thread is in, are brought up to date (each stored with its thread).
     */
    @Override
    public CacheCommand<?, ?, ?> syncThreadMessagesCommand(LoadMailsParams<String> params) {
        MailboxContext mailboxContext = params.getMailboxContext();
        return syncMessagesCommand(new LoadMailsParams<>(mailboxContext, mailboxContext.getFolderId(), 0,
                params.getLimit()));
    }

    /**
     * The server's search; the letters it found are stored (MergeFoundMessages), where the search's
     * list reads them.
     */
    @Override
    public CacheCommand<?, ?, ?> createSyncSearchCommand(final LoadMailsParams<MailboxSearch> params) {
        MailboxContext mailboxContext = params.getMailboxContext();
        PageSyncCommand.PageMerge<List<MailMessage>> foundMerge = found -> new MergeFoundMessages(context,
                new MergeChunkToDb.Params<>(found, params.getAccount()));
        return new PageSyncCommand<>(params, mailboxContext.getTransport().createSearch(context, mailboxContext,
                params.getOffset(), params.getLimit(), 0, 0, params.getContainerId()), foundMerge);
    }
}
