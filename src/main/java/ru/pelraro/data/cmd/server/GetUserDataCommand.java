package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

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
 * meta-thread option is kept (UserDataSyncCommand applies it locally) and the name is kept with the
 * account.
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
            keepName(body);
            return new UserDataResult(body.getBoolean("metathreads"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    /**
     * Keeps the account's first and last name as the server answers them in the account's data,
     * where the name screen, the account label and the widget read them, unless the account keeps a
     * name already (one typed on the name screen).
     */
    private void keepName(JSONObject body) {
        AccountManager accountManager = AccountManager.get(getContext());
        Account account = new Account(getParams().getLogin(), "com.my.mail");
        if (TextUtils.isEmpty(accountManager.getUserData(account, "account_key_first_name"))
                && TextUtils.isEmpty(accountManager.getUserData(account, "account_key_last_name"))) {
            accountManager.setUserData(account, "account_key_first_name", body.optString("first_name"));
            accountManager.setUserData(account, "account_key_last_name", body.optString("last_name"));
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
