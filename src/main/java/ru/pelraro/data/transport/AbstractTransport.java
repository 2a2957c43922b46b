/*
 * Builds the server commands behind TransportApi. Each factory method packs its arguments, login
 * and host from the mailbox context, and values read at call time from settings and configuration
 * into a Params object, then returns the command without running it. No state is kept between
 * calls apart from the shared send command factory, so calls may come in any order. Logout is left
 * to subclasses, and that is where DefaultTransport and TornadoTransport differ; TornadoTransport
 * also adds smart status variants.
 */
package ru.pelraro.data.transport;

import android.content.Context;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.attachments.download.DownloadProgress;
import ru.pelraro.attachments.download.cmd.AttachDownloadCommand;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.MailboxPongCommand;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.FolderLoginCommandImpl;
import ru.pelraro.data.cmd.server.GetSuggestionsCommand;
import ru.pelraro.data.cmd.server.LoadPreviewCommandTornado;
import ru.pelraro.data.cmd.server.MailMessageRequestCommand;
import ru.pelraro.data.cmd.server.MessagesSearchCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.ThreadStatusCommand;
import ru.pelraro.data.cmd.server.TornadoBaseMoveMessage;
import ru.pelraro.data.cmd.server.TornadoCleanFolder;
import ru.pelraro.data.cmd.server.TornadoMoveMessage;
import ru.pelraro.data.cmd.server.UnsubscribeMessageCommand;
import ru.pelraro.data.cmd.server.TornadoMoveMessagesCommand;
import ru.pelraro.data.cmd.server.TornadoRemoveMessagesCommand;
import ru.pelraro.data.cmd.server.EmailServerCommand;
import ru.pelraro.data.cmd.server.FolderCommand;
import ru.pelraro.data.cmd.server.LoadFoldersCommand;
import ru.pelraro.data.cmd.server.TornadoMoveToFolderCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.transport.send.SendCommandFactory;
import ru.pelraro.imageloader.PreviewRequest;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.ArchiveMessagesCommand;
import ru.pelraro.logic.cmd.ClearMessagesCommand;
import ru.pelraro.logic.cmd.ForwardAccountCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.MarkFlagsCommand;
import ru.pelraro.logic.cmd.MarkNoSpamRequest;
import ru.pelraro.logic.cmd.MarkReadCommand;
import ru.pelraro.logic.cmd.MarkSpamRequest;
import ru.pelraro.logic.cmd.FolderListCommand;
import ru.pelraro.logic.cmd.UserDataSyncCommand;
import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.cmd.folders.SpamFolderCommand;
import ru.pelraro.logic.cmd.folders.trash.EmptyTrashCommand;
import ru.pelraro.logic.cmd.karma.KarmaBadSendersCommand;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FolderAccess2;
import ru.pelraro.logic.content.FragmentDetachEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.SettingsProvider;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.TimeUtils;

/**
 * Implements every TransportApi method except createLogout, which each concrete subclass must
 * supply.
 */
public abstract class AbstractTransport implements TransportApi {
    private final static Log LOG = Log.getLog(AbstractTransport.class);

    /**
     * One factory per transport instance; createSend hands every send request to it.
     */
    private final SendCommandFactory sender = new SendCommandFactory();

    /**
     * Reads the configuration afresh on each call, so each command gets the configuration current
     * at its creation.
     */
    private Configuration getConfiguration(Context context) {
        return ConfigurationRepository.from(context).getConfiguration();
    }

    @Override
    public CommandGroup2 createSend(Context context, MailboxContext mailboxContext, FragmentDetachEvent sendParams, ProgressObserver<UploadProgress> progress) {
        // Calls toString on sendParams directly, so a null sendParams throws here before the
        // factory is reached.
        LOG.d("Create send command with params " + sendParams.toString());
        return sender.create(context, mailboxContext, sendParams, progress);
    }

    @Override
    public Command<?, ?> createBatchStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        // Wraps the single container from config into a one-element folder list; for example,
        // container 5, offset 0 and limit 60 give one FolderParams(5, 0, 60), with the snippet
        // length taken from the user's settings.
        final int limit = config.getLimit();
        final int offset = config.getOffset();

        BatchSmartStatusCommand.Params.FolderParams folderParams = new BatchSmartStatusCommand.Params.FolderParams(config.getContainerId(), offset, limit);
        BatchSmartStatusCommand.Params params = new BatchSmartStatusCommand.Params(
                config,
                Collections.singletonList(folderParams),
                SettingsProvider.from(context).getSnippetLength(),
                initiator);
        return new BatchSmartStatusCommand<>(context, params);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createMoveMessages(Context context, MailboxContext mailboxContext, String[] messageIds) {
        // Message ids go to the server command as given, paired with the mailbox context in the
        // params.
        return new TornadoMoveMessagesCommand(
                context,
                new TornadoBaseMoveMessage.Params(mailboxContext, messageIds));
    }

    @Override
    public Command<?, ?> createMailMessageRequest(Context context, MailboxContext mailboxContext, String messageId, RequestInitiator initiator) {
        // Besides the message id and initiator, the params carry the message request settings from
        // the current configuration and the result of running the MESSAGE_OPTION condition through
        // CommonDataManager, both fixed when the command is built.
        MailMessageRequestCommand.Params params = new MailMessageRequestCommand.Params(
                mailboxContext,
                messageId,
                initiator,
                getConfiguration(context).getMessageRequestConfig(),
                CommonDataManager.from(context).runWithParams(ConditionChecker.MESSAGE_OPTION, new Context[]{context}));
        return new MailMessageRequestCommand(context, params);
    }

    @Override
    public LoadPreviewCommand createLoadPreviewDefault(Context context, MailboxContext mailboxContext, PreviewRequest previewRequest, OutputStream out) {
        // Unlike createLoadPreview, this builds the plain LoadPreviewCommand and passes the
        // preview setting; both take url and size from the request and login and host from the
        // mailbox context.
        return new LoadPreviewCommand(out, context, new LoadPreviewCommand.Params(
                previewRequest.getUrl(),
                previewRequest.getWidth(),
                previewRequest.getHeight(),
                ContentHelper.getLogin(mailboxContext),
                ContentHelper.getHost(mailboxContext)),
                BaseSettingsActivity.getPreviewSetting(context));
    }

    @Override
    public LoadPreviewCommand createLoadPreview(Context context, MailboxContext mailboxContext, PreviewRequest previewRequest, OutputStream out) {
        // Same fields as createLoadPreviewDefault, but the Tornado command gets no preview
        // setting.
        LoadPreviewCommandTornado.Params params = new LoadPreviewCommandTornado.Params(
                previewRequest.getUrl(),
                previewRequest.getWidth(),
                previewRequest.getHeight(),
                ContentHelper.getLogin(mailboxContext),
                ContentHelper.getHost(mailboxContext));
        return new LoadPreviewCommandTornado(out, context, params);
    }

    @Override
    public Command<?, ?> createCleanFolder(Context context, MailboxContext mailboxContext, long folderId) {
        // The single folder id is wrapped in a one-element array, since the params take an array
        // of folders.
        return new TornadoCleanFolder(context, new TornadoCleanFolder.Params(mailboxContext, new long[]{folderId}));
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createRemoveMessages(Context context, MailboxContext mailboxContext, String[] messageIds) {
        // Shares the move params type with createMoveMessages; only the command class differs.
        return new TornadoRemoveMessagesCommand(context, new TornadoBaseMoveMessage.Params(mailboxContext, messageIds));
    }

    @Override
    public Command<?, ?> createFolderLogin(Context context, MailboxContext mailboxContext, FolderAccess2 params) {
        // The folder access data is passed on untouched, alongside the mailbox context.
        return new FolderLoginCommandImpl(context, new FolderLoginCommandImpl.Params(mailboxContext, params));
    }

    @Override
    public Command<?, Object> createSyncCommand(Context context, MailboxContext mailboxContext) {
        return new UserDataSyncCommand(context, mailboxContext);
    }

    @Override
    public Command<?, ?> createSearch(Context context, MailboxContext mailboxContext, int fromId, int limit, int unreadId, int emailId, MailboxSearch searchParams) {
        MessagesSearchCommand.Params params = new MessagesSearchCommand.Params(
                mailboxContext,
                searchParams,
                fromId, limit, emailId);
        return new MessagesSearchCommand(context, params);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createUnsubscribe(Context context, MailboxContext mailboxContext, String[] messageIds) {
        UnsubscribeMessageCommand.Params params = new UnsubscribeMessageCommand.Params(mailboxContext, messageIds);
        return new UnsubscribeMessageCommand(context, params);
    }

    @Override
    public Command<?, ?> createMessagesStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        // Snippet length is read from settings on every call and fixed into the params;
        // createThreadStatus does the same.
        return new MessagesStatusCommand(context, new MessagesStatusCommand.Params(config,
                SettingsProvider.from(context).getSnippetLength(),
                initiator));
    }

    @Override
    public Command<?, ?> createThreadStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        final int snippetLength = SettingsProvider.from(context).getSnippetLength();
        return new ThreadStatusCommand(context, new ThreadStatusCommand.Params(config, snippetLength, initiator));
    }

    @Override
    public List<Command<?, ?>> createSpamCommands(final Context context, final MailboxContext mailboxContext, boolean accountsWithSpamType) {
        // Returns ten commands in this fixed order, in a list from Arrays.asList whose size cannot
        // change; accountsWithSpamType goes only to the read, spam, no-spam, archive and flag
        // commands, and the karma command gets the profile login rather than the mailbox context.
        return Arrays.asList(
                new KarmaBadSendersCommand(context, mailboxContext.getProfile().getLogin(), TimeUtils.Companion.from(context)),
                new SpamFolderCommand(context, mailboxContext),
                new ClearMessagesCommand(context, mailboxContext),
                new EmptyTrashCommand(context, mailboxContext),
                new MarkReadCommand(context, mailboxContext, accountsWithSpamType),
                new MarkSpamRequest(context, mailboxContext, accountsWithSpamType),
                new MarkNoSpamRequest(context, mailboxContext, accountsWithSpamType),
                new ArchiveMessagesCommand(context, mailboxContext, accountsWithSpamType),
                new MarkFlagsCommand(context, mailboxContext, accountsWithSpamType),
                new ForwardAccountCommand(context, mailboxContext)
        );
    }

    @Override
    public Command<?, ?> createFolderCommand(Context context, MailboxContext mailboxContext) {
        return new FolderCommand(context, mailboxContext);
    }

    @Override
    public Command<?, ?> createLoadFoldersCommand(Context context, MailboxContext mailboxContext) {
        // Only the login from the mailbox context reaches the command, through AccountParams.
        return new LoadFoldersCommand(context, new AccountParams(ContentHelper.getLogin(mailboxContext)));
    }

    @Override
    public FolderListCommand createSuggestions(Context context, MailboxContext mailboxContext, String folderPath) {
        // The suggestion request for folderPath is wrapped inside a FolderListCommand, which also
        // gets the mailbox context.
        GetSuggestionsCommand suggestCommand = new GetSuggestionsCommand(context,
                new GetSuggestionsCommand.Params(mailboxContext, folderPath));
        return new FolderListCommand(
                context, mailboxContext, suggestCommand);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createMoveToFolder(Context context, MailboxContext mailboxContext, MailBoxFolder targetFolder, String[] messageIds) {
        // Only the target folder's id is passed, not the folder object.
        return new TornadoMoveToFolderCommand(context, new TornadoMoveMessage.Params(mailboxContext, targetFolder.getId(), messageIds));
    }

    @Override
    public boolean isAvailable(String value) {
        // Accepts any value, null included, since the argument is never read.
        return true;
    }

    @Override
    public Command<?, ?> createAttachRequest(Context context, MailboxContext mailboxContext, String folderId, String attachId, AttachInformation attachInfo, ProgressObserver<DownloadProgress> progress) {
        AttachRequestCommand.Params params = new AttachRequestCommand.Params(attachInfo,
                folderId,
                attachId,
                ContentHelper.getLogin(mailboxContext),
                ContentHelper.getHost(mailboxContext));
        // The download-enabled flag is read from the configuration now and handed to the command,
        // so a later configuration change does not reach a command already built.
        boolean attachEnabled = getConfiguration(context).isAttachDownloadEnabled();
        return new AttachDownloadCommand(context, params, progress, attachEnabled);
    }

    @Override
    public Command<?, ?> createEmailCommand(Context context, MailboxContext mailboxContext) {
        // Login and host both come from the mailbox context.
        return new EmailServerCommand(context, new ServerCommandEmailParams(
                ContentHelper.getLogin(mailboxContext),
                ContentHelper.getHost(mailboxContext)));
    }

    @Override
    public Command<?, ?> createPongCommand(Context context, MailboxContext mailboxContext) {
        // Same params as createEmailCommand; only the command class differs.
        return new MailboxPongCommand(context, new ServerCommandEmailParams(
                ContentHelper.getLogin(mailboxContext),
                ContentHelper.getHost(mailboxContext)));
    }
}
