/*
 * Requests the path api/v1/user/forward for the mailbox's login and reads the JSON answer; text
 * that is not valid JSON fails the request with PostExecuteException.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server where the account's mail is forwarded: OK carries the "email" of the answer's
 * body, or null when the account forwards nowhere.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "forward"})
@LogConfig(logLevel = Level.D, logTag = "ForwardAccountCommand")
public class ForwardAccountCommand extends GetServerRequest<AccountParams, String> {

    public ForwardAccountCommand(Context context, MailboxContext mailboxContext) {
        // The login is read from the context once, when the command is built.
        super(context, new AccountParams(ContentHelper.getLogin(mailboxContext)));
    }

    @Override
    protected String onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            // optJSONObject gives null when "body" is absent or not an object, so both cases yield
            // null below rather than an exception.
            JSONObject body = new JSONObject(response.getRespString()).optJSONObject("body");
            // isNull is true both for a missing key and for JSON null: {"body":{}} and
            // {"body":{"email":null}} each give null.
            return body == null || body.isNull("email") ? null : body.getString("email");
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }
}
