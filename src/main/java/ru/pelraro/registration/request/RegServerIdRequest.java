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
 * A registration request to the account server that answers with the registration's token and
 * whether the server has checked it. The status is the answer's "status" number.
 */
public abstract class RegServerIdRequest<P> extends AuthRequestCommand<P, RegServerIdRequest.TokenResponse> {

    public RegServerIdRequest(Context context, P params) {
        super(context, params);
    }

    @Override
    protected TokenResponse onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            // reg_token is required, and if it is missing the call ends in a PostExecuteException.
            // token_checked falls back to false, so a body of {"reg_token":"t"} yields
            // TokenResponse("t", false).
            return new TokenResponse(body.getString("reg_token"), body.optBoolean("token_checked", false));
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
                    // Any parse failure gives "-1", including a status that can't be read as an
                    // int. For example, {"status":200} gives "200" and {"status":"x"} gives "-1".
                    return "-1";
                }
            }
        };
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response,
            NetworkCommandContext<? extends NetworkCommand<?, ?>> commandType, Delegate delegate) {
        // commandType is ignored, so every response goes to a ServerResponseProcessor that uses
        // this class's delegate.
        return new ServerResponseProcessor(response, delegate);
    }

    public static class TokenResponse {
        private final String regToken;
        private final boolean tokenChecked;

        public TokenResponse(String regToken, boolean tokenChecked) {
            this.regToken = regToken;
            this.tokenChecked = tokenChecked;
        }

        public String getRegToken() {
            return regToken;
        }

        /**
         * False when the server wants a phone confirmed before the account is made.
         */
        public boolean isTokenChecked() {
            return tokenChecked;
        }
    }
}
