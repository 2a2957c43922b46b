/*
 * Takes the account's login and one letter id as its parameters. The mail server base hands
 * parseResponse the parsed JSON object, and parseResponse turns the array under body.meta back
 * into text, so the caller gets a string rather than parsed JSON.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.logic.content.ContentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server for a letter's payment meta afresh; the OK data is the meta as a JSON array
 * string, which the payment meta update parses and stores.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "meta"})
@LogConfig(logTag = "RequestMessageMetaCommand", logLevel = Level.D)
public class RequestMessageMetaCommand extends MailServerCommand<RequestMessageMetaCommand.Params, String> {

    public RequestMessageMetaCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String parseResponse(JSONObject jsonObject) throws NetworkCommand.PostExecuteException {
        try {
            // Writing the array back out keeps the result a plain string. An answer that lacks
            // body or meta, or has them with another type, throws JSONException here.
            return jsonObject.getJSONObject("body").getJSONArray("meta").toString();
        } catch (JSONException e) {
            // A missing or mistyped field fails the command with a post-execute error instead of
            // giving an empty meta.
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AccountParams {
        /**
         * Sent as the id parameter, while the login goes through the AccountParams base.
         */
        @Param(name = "id")
        private final String mMessageId;

        public Params(MailboxContext mailboxContext, String messageId) {
            super(ContentHelper.getLogin(mailboxContext));
            mMessageId = messageId;
        }
    }
}
