/*
 * Declares a factory for each server command the mail client issues: sending, message and status
 * loading, moves and removal, folder operations, search, spam handling, previews, attachments and
 * logout. Each method returns a command built from its arguments and the mailbox context and
 * leaves running it to the caller. AbstractTransport and its subclasses implement it, and
 * HttpTransportComposite implements it again by routing each call to one of them.
 */
package ru.pelraro.data.transport;

import android.content.Context;

import java.io.OutputStream;
import java.util.List;

import ru.pelraro.attachments.download.DownloadProgress;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.imageloader.PreviewRequest;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.FolderListCommand;
import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderAccess2;
import ru.pelraro.logic.content.FragmentDetachEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressObserver;

public interface TransportApi {
    /**
     * Returns a command group rather than a single command; upload progress is reported to the
     * given observer.
     */
    CommandGroup2 createSend(Context context, MailboxContext mailboxContext, FragmentDetachEvent sendParams, ProgressObserver<UploadProgress> progress);

    /**
     * Status for one container page, with offset and limit taken from config.
     */
    Command<?, ?> createBatchStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator);

    Command<?, ? extends CommandStatus<?>> createMoveMessages(Context context, MailboxContext mailboxContext, String[] messageIds);

    Command<?, ?> createLogout(Context context, MailboxProfile mailboxProfile);

    Command<?, ?> createMailMessageRequest(Context context, MailboxContext mailboxContext, String messageId, RequestInitiator initiator);

    /**
     * The implementations shown return the Tornado preview command here, while
     * createLoadPreviewDefault gives the plain one with the user's preview setting.
     */
    LoadPreviewCommand createLoadPreview(Context context, MailboxContext mailboxContext, PreviewRequest previewRequest, OutputStream out);

    Command<?, ?> createCleanFolder(Context context, MailboxContext mailboxContext, long folderId);

    Command<?, ? extends CommandStatus<?>> createRemoveMessages(Context context, MailboxContext mailboxContext, String[] messageIds);

    Command<?, ?> createFolderLogin(Context context, MailboxContext mailboxContext, FolderAccess2 params);

    Command<?, Object> createSyncCommand(Context context, MailboxContext mailboxContext);

    Command<?, ?> createSearch(Context context, MailboxContext mailboxContext, int fromId, int limit, int unreadId, int emailId, MailboxSearch searchParams);

    Command<?, ? extends CommandStatus<?>> createUnsubscribe(Context context, MailboxContext mailboxContext, String[] messageIds);

    Command<?, ?> createMessagesStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator);

    Command<?, ?> createThreadStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator);

    /**
     * Returns several separate commands for the mailbox, one per spam or message action; the
     * implementation shown gives a fixed-size list.
     */
    List<Command<?, ?>> createSpamCommands(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType);

    Command<?, ?> createFolderCommand(Context context, MailboxContext mailboxContext);

    /**
     * The account's folders with the grants of its shared folders; an OK result's data is a
     * FolderContainer.
     */
    Command<?, ?> createLoadFoldersCommand(Context context, MailboxContext mailboxContext);

    FolderListCommand createSuggestions(Context context, MailboxContext mailboxContext, String folderPath);

    Command<?, ? extends CommandStatus<?>> createMoveToFolder(Context context, MailboxContext mailboxContext, MailBoxFolder targetFolder, String[] messageIds);

    /**
     * The implementations shown return true for every value.
     */
    boolean isAvailable(String value);

    /**
     * folderId and attachId identify the attachment; download progress goes to the observer, and
     * the command also learns whether downloads are enabled in the configuration.
     */
    Command<?, ?> createAttachRequest(Context context, MailboxContext mailboxContext, String folderId, String attachId, AttachInformation attachInfo, ProgressObserver<DownloadProgress> progress);

    Command<?, ?> createEmailCommand(Context context, MailboxContext mailboxContext);

    /**
     * The command that answers the mail server for the account when the app leaves the foreground.
     */
    Command<?, ?> createPongCommand(Context context, MailboxContext mailboxContext);

    LoadPreviewCommand createLoadPreviewDefault(Context context, MailboxContext mailboxContext, PreviewRequest previewRequest, OutputStream out);
}
