/*
 * Turns the result of another service's OAuth sign-in into the mailbox's login and sign-in token.
 * Params send the client id from the provider and the code as POST fields. The shown subclasses
 * set the path with UrlPath and may add fields. onPostExecuteRequest reads the JSON answer into a
 * Result.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Hands the code another service's OAuth sign-in gave to the mail server, which answers with the
 * mailbox's login and a token to sign it in with. Subclasses name the path.
 */
public abstract class BaseOAuthLoginRequest<P extends BaseOAuthLoginRequest.Params>
        extends AuthRequestCommand<P, BaseOAuthLoginRequest.Result> {

    public BaseOAuthLoginRequest(Context context, CommandCallback callback, P params) {
        // The parent takes params before callback, the reverse of this constructor's order.
        super(context, params, callback);
    }

    @Override
    protected Result onPostExecuteRequest(Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getBody());
            // Both fields are read from the top level, not from a "body" object. For example,
            // {"login":"a@b","token":"t"} gives Result("a@b", "t"). A missing field, or a body
            // that is not JSON, becomes PostExecuteException.
            return new Result(body.getString("login"), body.getString("token"));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params {

        @Param(method = HttpMethod.POST, name = "client_id")
        private final String mClientId;

        @Param(method = HttpMethod.POST, name = "code")
        private final String mCode;

        public Params(Context context, AuthParamsProvider provider, String oAuthCode) {
            // OAuthExtrasRequest passes an access token here as oAuthCode, so for that request
            // "code" carries the token.
            mClientId = provider.getClientId();
            mCode = oAuthCode;
        }
    }

    public static class Result {

        private final String login;
        private final String token;

        public Result(String login, String token) {
            this.login = login;
            this.token = token;
        }

        public String getLogin() {
            return login;
        }

        public String getToken() {
            return token;
        }
    }
}
