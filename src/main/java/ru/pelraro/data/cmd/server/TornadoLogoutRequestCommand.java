package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The Tornado transport's logout: posts the account's refresh token (whatever is cached, possibly
 * none) so the server ends the session it belongs to.
 */
@UrlPath(pathSegments = {"api", "v1", "tokens", "logout"})
@LogConfig(logLevel = Level.D, logTag = "TornadoLogoutRequestCommand")
public class TornadoLogoutRequestCommand extends PostServerRequest<TornadoLogoutRequestCommand.Params, Void> {

    public TornadoLogoutRequestCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected Void onPostExecuteRequest(Response response) {
        return null;
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "token")
        private final String mToken;

        public Params(String token) {
            mToken = token;
        }
    }
}
