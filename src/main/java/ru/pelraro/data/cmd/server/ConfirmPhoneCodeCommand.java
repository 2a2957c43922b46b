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
 * Checks the code typed for a phone of the account's phone change (api/v1/user/phones/confirm)
 * under the token its sending answered; the result is the token the server answers for the
 * confirmed phone. A wrong code is a bad request whose body names "code".
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "confirm"})
@LogConfig(logLevel = Level.D, logTag = "ConfirmPhoneCodeCommand")
public class ConfirmPhoneCodeCommand extends PostServerRequest<ConfirmPhoneCodeCommand.Params, String> {

    public ConfirmPhoneCodeCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        try {
            return new JSONObject(response.getRespString()).getJSONObject("body").getString("reg_token");
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }

    public static class Params extends AccountParams {
        @Param(method = HttpMethod.POST, name = "reg_token")
        private final String mRegToken;
        @Param(method = HttpMethod.POST, name = "code")
        private final String mCode;

        public Params(String login, String regToken, String code) {
            super(login);
            mRegToken = regToken;
            mCode = code;
        }
    }
}
