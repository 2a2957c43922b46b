package ru.pelraro.auth.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;

/**
 * A request to the mail server's sign-in. Its answer is one of three results: the sign-in went
 * through (auth code), the server asks for a captcha, or it asks for a second step.
 */
public abstract class AuthorizeRequestCommand<P extends AuthorizeRequestCommand.Params, R>
        extends NetworkCommand<P, R> {

    public AuthorizeRequestCommand(Context context, P params, CommandCallback callback) {
        super(context, params, callback);
    }

    /**
     * A JSON answer naming a second step or a captcha gives that result; any other JSON answer is
     * a signed-in one, with the session token the answer gives (in its "body" when it has one).
     * A body that is not JSON is an error.
     */
    protected AuthResult2 getAuthResult(Response response) throws PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getBody());
            if (body.has("secstep")) {
                return new SecondStepResult();
            }
            if (body.has("captcha")) {
                return new CaptchaResult();
            }
            JSONObject answer = body.optJSONObject("body");
            return new AuthCodeResult((answer != null ? answer : body).optString("token", null));
        } catch (JSONException e) {
            throw new PostExecuteException(e);
        }
    }

    public static class Params {

        /**
         * The site the sign-in is asked for.
         */
        @Param(method = HttpMethod.GET, name = "page")
        private final String mPage;

        public Params(Context context, String uri) {
            mPage = uri;
        }
    }

    public static class AuthCodeResult implements AuthResult2 {
        private final String token;

        public AuthCodeResult() {
            this(null);
        }

        public AuthCodeResult(String token) {
            this.token = token;
        }

        /**
         * The session the sign-in opened (the Mpop session cookie's value); null when the answer
         * named none.
         */
        public String getToken() {
            return token;
        }

        @Override
        public <T> T accept(AuthResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }

    public static class CaptchaResult implements AuthResult2 {
        @Override
        public <T> T accept(AuthResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }

    public static class SecondStepResult implements AuthResult2 {
        @Override
        public <T> T accept(AuthResultVisitor<T> visitor) {
            return visitor.visit(this);
        }
    }
}
