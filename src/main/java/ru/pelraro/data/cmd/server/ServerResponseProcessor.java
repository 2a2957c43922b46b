/*
 * Sorts mail server answers by HTTP status before the generic handling. The two special codes go
 * to the command's custom delegate, and every other code falls through to ResponseProcessor's own
 * handling.
 */
package ru.pelraro.data.cmd.server;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ResponseProcessor;

/**
 * The processor of mail server answers: besides OK and unauthorized, status 400 goes to the
 * delegate's onBadRequest with the answer's "body" object and 403 to onFolderAccessDenied.
 */
public class ServerResponseProcessor extends ResponseProcessor {

    public ServerResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.CustomDelegate delegate) {
        super(response, delegate);
    }

    @Override
    protected CommandStatus<?> processResponse(int responseStatus) {
        switch (responseStatus) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return getDelegate().onBadRequest(readBody());
            case HttpURLConnection.HTTP_FORBIDDEN:
                return getDelegate().onFolderAccessDenied();
            default:
                return super.processResponse(responseStatus);
        }
    }

    private JSONObject readBody() {
        try {
            // Text that does not parse gives null here, and a missing or non-object body gives
            // null through optJSONObject, so onBadRequest must accept null.
            return new JSONObject(getResponse().getRespString()).optJSONObject("body");
        } catch (JSONException e) {
            return null;
        }
    }
}
