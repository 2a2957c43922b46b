package ru.pelraro.logic.sync;

import android.content.Context;

import java.util.Set;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.CacheCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * Builds the commands that sync mail containers with the server. The application holds one
 * builder (SyncCommandBuilderImpl, set up by SyncProviderSetup); withRequestInitiator gives a copy
 * whose commands carry that initiator, so the shared one is never changed by a caller.
 */
public interface SyncCommandBuilder {

    static SyncCommandBuilder from(Context context) {
        return Locator.from(context).locate(SyncCommandBuilder.class);
    }

    SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator);

    /**
     * Marks the commands built from now on as requests for the search folder.
     */
    void setSearchFolderRequest(boolean searchFolderRequest);

    /**
     * The server command that loads one page of a folder's mails.
     */
    Command<?, ?> build(LoadMailsParams<Long> params);

    Command<?, ?> createMailsCommand(LoadMailsParams<Long> params);

    Command<?, ?> createThreadsCommand(LoadMailsParams<Long> params);

    Command<?, ?> createLoadMailsCommand(LoadMailsParams<Long> params);

    Command<?, ?> createLoadFoldersCommand(MailboxContext mailboxContext, Set<Long> folderIds);

    CacheCommand<?, ?, ?> createLoadThreadsCommand(LoadMailsParams<Long> params);

    CacheCommand<?, ?, ?> createLoadMessagesCommand(LoadMailsParams<Long> params);

    CacheCommand<?, ?, ?> createLoadCommonMailCommand(LoadMailsParams<Long> params);

    CacheCommand<?, ?, ?> createPushMessagesCommand(MailboxContext mailboxContext);

    CacheCommand<?, ?, ?> createPushThreadsCommand(MailboxContext mailboxContext);

    CacheCommand<?, ?, ?> createPushCommonMailCommand(MailboxContext mailboxContext);

    CacheCommand<?, ?, ?> createSyncSmartCommand(LoadMailsParams<Long> params);

    CacheCommand<?, ?, ?> syncMessagesCommand(LoadMailsParams<Long> params);

    CacheCommand<?, ?, ?> syncThreadsCommand(LoadMailsParams<Long> params);

    CacheCommand<?, ?, ?> syncThreadMessagesCommand(LoadMailsParams<String> params);

    CacheCommand<?, ?, ?> createSyncSearchCommand(LoadMailsParams<MailboxSearch> params);
}
