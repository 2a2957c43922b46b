/*
 * Base for registration requests answered by JSON that has a numeric "status" and a "body" object
 * with an optional "cookie_url". The request machinery reads the status through the delegate from
 * getCustomDelegate. It passes the response to a ServerResponseProcessor built with that delegate,
 * and onPostExecuteRequest turns the body into a Result. Subclasses supply the parameters and the
 * endpoint.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AuthRequestCommand;
import ru.pelraro.data.cmd.server.ServerResponseProcessor;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandContext;
import ru.pelraro.network.ResponseProcessor;

/**
 * A registration request to the account server that answers with the url which sets the new
 * account's session cookies. The status is the answer's "status" number.
 */
public abstract class RegServerCookieRequest<P> extends AuthRequestCommand<P, RegServerCookieRequest.Result> {

    public RegServerCookieRequest(Context context, P params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            // If "body" is missing or the text isn't JSON, the JSONException is rethrown as a
            // PostExecuteException instead of producing a Result.
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(body.optString("cookie_url", null));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    @Override
    protected Delegate getCustomDelegate() {
        return new Delegate() {
            @Override
            protected String getResponseStatusImpl(String body) {
                try {
                    return String.valueOf(new JSONObject(body).getInt("status"));
                } catch (JSONException e) {
                    // If the text isn't JSON or has no integer "status", "-1" is returned, so the
                    // status check gets a string instead of an exception.
                    return "-1";
                }
            }
        };
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response,
            NetworkCommandContext<? extends NetworkCommand<?, ?>> commandType, Delegate delegate) {
        return new ServerResponseProcessor(response, delegate);
    }

    public static class Result {
        private final String cookieUrl;

        public Result(String cookieUrl) {
            this.cookieUrl = cookieUrl;
        }

        /**
         * Null when the answer names none.
         */
        public String getCookieUrl() {
            return cookieUrl;
        }
    }
}
