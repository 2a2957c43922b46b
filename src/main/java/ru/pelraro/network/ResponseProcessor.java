/*
 * Maps a command's response to a CommandStatus, asking the command's CustomDelegate for the body's
 * status and for the unauthorized and error results.
 */
package ru.pelraro.network;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Turns a response into a command status: a non-200 HTTP code, or else the status the delegate
 * reads from the body, decides; 200 is OK, 401 unauthorized, anything else an error.
 */
public class ResponseProcessor {

    private final NetworkCommand.Response mResponse;
    private final NetworkCommand<?, ?>.CustomDelegate mDelegate;

    public ResponseProcessor(NetworkCommand.Response response, NetworkCommand<?, ?>.CustomDelegate delegate) {
        mResponse = response;
        mDelegate = delegate;
    }

    public NetworkCommand.Response getResponse() {
        return mResponse;
    }

    public NetworkCommand<?, ?>.CustomDelegate getDelegate() {
        return mDelegate;
    }

    public CommandStatus<?> process() {
        // A non-200 transport code is mapped directly and the body is never parsed; for example,
        // HTTP 401 goes straight to onUnauthorized.
        if (mResponse.getStatusCode() != HttpURLConnection.HTTP_OK) {
            return processResponse(mResponse.getStatusCode());
        }
        // With HTTP 200 the delegate reads a status string from the body. A status that is not an
        // integer, null included, makes parseInt throw and ends in onError.
        String status = mDelegate.getResponseStatus(mResponse.getRespString());
        try {
            return processResponse(Integer.parseInt(status));
        } catch (NumberFormatException e) {
            return mDelegate.onError(mResponse);
        }
    }

    /**
     * This method is protected so subclasses can map more codes. For example, body status 200
     * gives OK and 404 falls to onError.
     */
    protected CommandStatus<?> processResponse(int responseStatus) {
        switch (responseStatus) {
            case HttpURLConnection.HTTP_OK:
                return new CommandStatus.OK<>();
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // The qualifier passed is always the fixed string "user".
                return mDelegate.onUnauthorized("user");
            default:
                return mDelegate.onError(mResponse);
        }
    }
}
