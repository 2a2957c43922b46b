package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the account's user data from the server: the "body" object of the answer, of which the
 * meta-thread option is kept (UserDataSyncCommand applies it locally).
 */
@UrlPath(pathSegments = {"api", "v1", "user"})
@LogConfig(logLevel = Level.D, logTag = "GetUserDataCommand")
public class GetUserDataCommand extends GetServerRequest<GetUserDataCommand.Params, GetUserDataCommand.UserDataResult> {

    public GetUserDataCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected UserDataResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new UserDataResult(body.getBoolean("metathreads"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * The login of the given mailbox context, asked about itself.
     */
    public static class Params extends ServerCommandEmailParams {
        public Params(MailboxContext mailboxContext) {
            super(ContentHelper.getLogin(mailboxContext), ContentHelper.getLogin(mailboxContext));
        }
    }

    public static class UserDataResult {
        private final boolean syncMetaThreadOption;

        public UserDataResult(boolean syncMetaThreadOption) {
            this.syncMetaThreadOption = syncMetaThreadOption;
        }

        public boolean getSyncMetaThreadOption() {
            return syncMetaThreadOption;
        }
    }
}
