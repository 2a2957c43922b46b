package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Asks the server to send a code by SMS for changing the account's phone (api/v1/user/phones/send):
 * to its current phone, or, with the token of the confirmed current phone (reg_token_check), to the
 * new phone. The answer is the token the code is checked under, the code's length and the seconds
 * to wait before another code.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "send"})
@LogConfig(logLevel = Level.D, logTag = "SendPhoneCodeCommand")
public class SendPhoneCodeCommand extends PostServerRequest<SendPhoneCodeCommand.Params, SendPhoneCodeCommand.Result> {

    public SendPhoneCodeCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            JSONObject body = new JSONObject(response.getRespString()).getJSONObject("body");
            return new Result(body.getString("reg_token"), body.getInt("code_length"), body.getInt("wait_seconds"));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "reg_token_check")
        private final String mRegTokenCheck;
        @Param(method = HttpMethod.POST, name = "phone")
        private final String mPhone;

        /**
         * A code to the current phone (both null) or to the new phone.
         */
        public Params(String login, String regTokenCheck, String phone) {
            super(login);
            mRegTokenCheck = regTokenCheck;
            mPhone = phone;
        }
    }

    public static class Result {
        private final String mRegToken;
        private final int mCodeLength;
        private final int mWaitSeconds;

        public Result(String regToken, int codeLength, int waitSeconds) {
            mRegToken = regToken;
            mCodeLength = codeLength;
            mWaitSeconds = waitSeconds;
        }

        public String getRegToken() {
            return mRegToken;
        }

        public int getCodeLength() {
            return mCodeLength;
        }

        public int getWaitSeconds() {
            return mWaitSeconds;
        }
    }
}
