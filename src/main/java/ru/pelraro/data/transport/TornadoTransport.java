/*
 * Extends AbstractTransport with a token-based logout and two smart status factories. Logout looks
 * up the account's stored refresh token and sends it in the logout request. The smart status
 * methods build the same one-folder batch params as createBatchStatus and differ only in the
 * command they return; HttpTransportComposite calls them when threads are enabled.
 */
package ru.pelraro.data.transport;

import android.accounts.Account;
import android.content.Context;

import java.util.Collections;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.BatchSmartStatusCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TornadoLogoutRequestCommand;
import ru.pelraro.data.cmd.server.TornadoThreadSmartStatusCommand;
import ru.pelraro.data.cmd.server.TornadoMessagesSmartStatusCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.SettingsProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "TornadoHttpTransport", logLevel = Level.D)
public class TornadoTransport extends AbstractTransport {
    private final static Log LOG = Log.getLog(TornadoTransport.class);

    @Override
    public Command<?, ?> createLogout(Context context, MailboxProfile profile) {
        // peekAuthToken is asked for the refresh token type on an Account made from the profile
        // login and the fixed account type; the result goes into the params unchanged.
        String token = Authenticator.getInstance(context).peekAuthToken(new Account(profile.getLogin(),
                "com.my.mail"), "ru.pelraro.oauth2.refresh");
        return new TornadoLogoutRequestCommand(context, new TornadoLogoutRequestCommand.Params(token));
    }

    public Command<?, ?> createThreadSmartStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        final int limit = config.getLimit();
        final int offset = config.getOffset();

        // Offset and limit from config become one FolderParams for the config's container, with
        // the snippet length from settings; createMessagesSmartStatus builds identical params.
        BatchSmartStatusCommand.Params.FolderParams folderParams = new BatchSmartStatusCommand.Params.FolderParams(config.getContainerId(), offset, limit);
        BatchSmartStatusCommand.Params params = new BatchSmartStatusCommand.Params(
                config,
                Collections.singletonList(folderParams),
                SettingsProvider.from(context).getSnippetLength(),
                initiator);
        return new TornadoThreadSmartStatusCommand(context, params);
    }

    public Command<?, ?> createMessagesSmartStatus(Context context, LoadMailsParams<Long> config, RequestInitiator initiator) {
        final int limit = config.getLimit();
        final int offset = config.getOffset();

        BatchSmartStatusCommand.Params.FolderParams folderParams = new BatchSmartStatusCommand.Params.FolderParams(config.getContainerId(), offset, limit);
        BatchSmartStatusCommand.Params params = new BatchSmartStatusCommand.Params(
                config,
                Collections.singletonList(folderParams),
                SettingsProvider.from(context).getSnippetLength(),
                initiator);
        // Only the command class differs from createThreadSmartStatus.
        return new TornadoMessagesSmartStatusCommand(context, params);
    }
}
