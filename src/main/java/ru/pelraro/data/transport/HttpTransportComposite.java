/*
 * Routes each TransportApi call to one of two transports, a DefaultTransport and a
 * TornadoTransport, each built on first use. Most methods are fixed to one of them. Logout picks
 * through the OAUTH strategy, and message and thread status pick by whether threads are enabled
 * for the profile. Both transports inherit the same AbstractTransport factories, so for most calls
 * the choice of instance does not change the command built; it matters for logout and for the
 * smart status commands that only TornadoTransport has.
 */
package ru.pelraro.data.transport;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.OutputStream;
import java.util.List;

import ru.pelraro.attachments.download.DownloadProgress;
import ru.pelraro.auth.AuthenticatorConfig;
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
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class HttpTransportComposite implements TransportApi {

    /**
     * Null until getDefaultTransport first runs; read only through that getter.
     */
    private DefaultTransport defaultTransport;

    /**
     * Null until getTornadoTransport first runs; read only through that getter.
     */
    private TornadoTransport tornadoTransport;

    /**
     * Strategies that pick a transport per call from the current auth and preference state;
     * nothing is cached, so a settings change applies to the next call.
     */
    public enum ResolveTransportStrategy {
        OAUTH {
            @Override
            public AbstractTransport resolve(Context context, HttpTransportComposite transportComposite) {
                // Tornado only when OAuth is enabled in AuthenticatorConfig; otherwise the default
                // transport.
                return AuthenticatorConfig.getInstance().isOAuthEnabled() ?
                        transportComposite.getTornadoTransport()
                        : transportComposite.getDefaultTransport();
            }
        },
        DEFAULT {
            @Override
            public AbstractTransport resolve(Context context, HttpTransportComposite transportComposite) {
                // Tornado when isTornadoTransportForced holds, which also covers OAuth, so DEFAULT
                // picks Tornado in every case OAUTH does, and also when the preference is set.
                return isTornadoTransportForced(context) ?
                        transportComposite.getTornadoTransport()
                        : transportComposite.getDefaultTransport();
            }
        };

        /**
         * Each constant returns one of the composite's two transports, creating it on first use.
         */
        public abstract AbstractTransport resolve(Context context, HttpTransportComposite transportComposite);

        public static boolean isTornadoTransportForced(Context context) {
            // True if the force_new_send_api preference is set (false when absent) or OAuth is
            // enabled; for example, preference unset with OAuth on gives true, and both off gives
            // false.
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("force_new_send_api", false) || AuthenticatorConfig.getInstance().isOAuthEnabled();
        }
    }

    private DefaultTransport getDefaultTransport() {
        // Created on first use and reused afterwards, so every call routed to this side shares one
        // instance.
        if (defaultTransport == null) {
            defaultTransport = new DefaultTransport();
        }
        return defaultTransport;
    }

    private TornadoTransport getTornadoTransport() {
        if (tornadoTransport == null) {
            tornadoTransport = new TornadoTransport();
        }
        return tornadoTransport;
    }

    @Override
    public CommandGroup2 createSend(Context context, MailboxContext mailboxContext, FragmentDetachEvent sendParams, ProgressObserver<UploadProgress> progress) {
        // Sending always goes through the Tornado transport, whatever the auth or preference
        // state.
        return getTornadoTransport().createSend(context, mailboxContext, sendParams, progress);
    }

    @Override
    public Command<?, ?> createBatchStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        return getTornadoTransport().createBatchStatus(context, config, initiator);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createMoveMessages(Context context, MailboxContext mailboxContext, String[] messageIds) {
        return getTornadoTransport().createMoveMessages(context, mailboxContext, messageIds);
    }

    @Override
    public Command<?, ?> createLogout(Context context, MailboxProfile mailboxProfile) {
        // The only call routed by strategy: with OAuth on, logout builds a request from the stored
        // refresh token through TornadoTransport; otherwise it goes to DefaultTransport's profile
        // logout.
        return ResolveTransportStrategy.OAUTH.resolve(context, this).createLogout(context, mailboxProfile);
    }

    @Override
    public Command<?, ?> createMailMessageRequest(Context context, MailboxContext mailboxContext, String messageId, RequestInitiator initiator) {
        // Message loading, unsubscribe, spam commands, availability, attachment download and the
        // plain preview stay on the default transport; the other calls go to Tornado.
        return getDefaultTransport().createMailMessageRequest(context, mailboxContext, messageId, initiator);
    }

    @Override
    public LoadPreviewCommand createLoadPreview(Context context, MailboxContext mailboxContext, PreviewRequest previewRequest, OutputStream out) {
        return getTornadoTransport().createLoadPreview(context, mailboxContext, previewRequest, out);
    }

    @Override
    public Command<?, ?> createCleanFolder(Context context, MailboxContext mailboxContext, long folderId) {
        return getTornadoTransport().createCleanFolder(context, mailboxContext, folderId);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createRemoveMessages(Context context, MailboxContext mailboxContext, String[] messageIds) {
        return getTornadoTransport().createRemoveMessages(context, mailboxContext, messageIds);
    }

    @Override
    public Command<?, ?> createFolderLogin(Context context, MailboxContext mailboxContext, FolderAccess2 params) {
        return getTornadoTransport().createFolderLogin(context, mailboxContext, params);
    }

    @Override
    public Command<?, Object> createSyncCommand(Context context, MailboxContext mailboxContext) {
        return getTornadoTransport().createSyncCommand(context, mailboxContext);
    }

    @Override
    public Command<?, ?> createSearch(Context context, MailboxContext mailboxContext, int fromId, int limit, int unreadId, int emailId, MailboxSearch searchParams) {
        return getTornadoTransport().createSearch(context, mailboxContext, fromId, limit, unreadId, emailId, searchParams);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createUnsubscribe(Context context, MailboxContext mailboxContext, String[] messageIds) {
        return getDefaultTransport().createUnsubscribe(context, mailboxContext, messageIds);
    }

    @Override
    public Command<?, ?> createMessagesStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        // With threads enabled for the profile, a Tornado smart status command is built from a
        // one-folder batch of config; otherwise it is the plain MessagesStatusCommand. The profile
        // comes from config's mailbox context, so that context must be set.
        return ThreadPreferenceActivity.isThreadsEnabled(context, config.getMailboxContext().getProfile()) ?
                getTornadoTransport().createMessagesSmartStatus(context, config, initiator)
                : getDefaultTransport().createMessagesStatus(context, config, initiator);
    }

    @Override
    public Command<?, ?> createThreadStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        // Same choice as createMessagesStatus, between the Tornado thread smart status and the
        // plain ThreadStatusCommand.
        return ThreadPreferenceActivity.isThreadsEnabled(context, config.getMailboxContext().getProfile()) ?
                getTornadoTransport().createThreadSmartStatus(context, config, initiator)
                : getDefaultTransport().createThreadStatus(context, config, initiator);
    }

    @Override
    public List<Command<?, ?>> createSpamCommands(Context context, MailboxContext mailboxContext, boolean accountsWithSpamType) {
        return getDefaultTransport().createSpamCommands(context, mailboxContext, accountsWithSpamType);
    }

    @Override
    public Command<?, ?> createFolderCommand(Context context, MailboxContext mailboxContext) {
        return getTornadoTransport().createFolderCommand(context, mailboxContext);
    }

    @Override
    public Command<?, ?> createLoadFoldersCommand(Context context, MailboxContext mailboxContext) {
        return getTornadoTransport().createLoadFoldersCommand(context, mailboxContext);
    }

    @Override
    public FolderListCommand createSuggestions(Context context, MailboxContext mailboxContext, String folderPath) {
        return getTornadoTransport().createSuggestions(context, mailboxContext, folderPath);
    }

    @Override
    public Command<?, ? extends CommandStatus<?>> createMoveToFolder(Context context, MailboxContext mailboxContext, MailBoxFolder targetFolder, String[] messageIds) {
        return getTornadoTransport().createMoveToFolder(context, mailboxContext, targetFolder, messageIds);
    }

    @Override
    public boolean isAvailable(String value) {
        // Delegates to AbstractTransport, which answers true for any value.
        return getDefaultTransport().isAvailable(value);
    }

    @Override
    public Command<?, ?> createAttachRequest(Context context, MailboxContext mailboxContext, String folderId, String attachId, AttachInformation attachInfo, ProgressObserver<DownloadProgress> progress) {
        return getDefaultTransport().createAttachRequest(context, mailboxContext, folderId, attachId, attachInfo, progress);
    }

    @Override
    public Command<?, ?> createEmailCommand(Context context, MailboxContext mailboxContext) {
        return getTornadoTransport().createEmailCommand(context, mailboxContext);
    }

    @Override
    public Command<?, ?> createPongCommand(Context context, MailboxContext mailboxContext) {
        return getTornadoTransport().createPongCommand(context, mailboxContext);
    }

    @Override
    public LoadPreviewCommand createLoadPreviewDefault(Context context, MailboxContext mailboxContext, PreviewRequest previewRequest, OutputStream out) {
        // The plain preview command with the preview setting; createLoadPreview gives the Tornado
        // one.
        return getDefaultTransport().createLoadPreviewDefault(context, mailboxContext, previewRequest, out);
    }

}
