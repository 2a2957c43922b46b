package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.serverapi.ServerCommandBase;

/**
 * A mail server request whose answer is a JSON object, handed whole to parseResponse.
 */
public abstract class MailServerCommand<P, R> extends ServerCommandBase<P, R> {

    public MailServerCommand(Context context, P params) {
        super(context, params);
    }

    public MailServerCommand(Context context, P params, CommandCallback callback) {
        super(context, params, callback);
    }

    protected abstract R parseResponse(JSONObject jsonObject) throws PostExecuteException;

    @Override
    protected R onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            return parseResponse(new JSONObject(response.getRespString()));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    /**
     * The delegate a mail server command extends for its own error answers.
     */
    public class ResponseHandler extends ServerCustomDelegate {
    }
}
