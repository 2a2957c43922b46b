/*
 * Builds a server command from an ad location type, an action and a payload. The Param annotations
 * on Params say where each value goes in the request. The server's answer is not read:
 * onPostExecuteRequest always returns an empty placeholder.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.AdsAction;
import ru.pelraro.mailbox.cmd.CommandPlaceholder;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Reports one ad action of a location to the mail server: the location type and action name go
 * in the query, the payload in the POST body.
 */
@UrlPath(pathSegments = {"api", "v1", "ads", "action"})
@LogConfig(logLevel = Level.D, logTag = "AdsActionCmd")
public class AdsActionCmd extends ServerCommandBase<AdsActionCmd.Params, CommandPlaceholder> {

    public AdsActionCmd(Context context, AdLocation.Type locationType, AdsAction action, String payload) {
        // The enum constant's name is sent as the location, so a type named X goes out as "X". The
        // action is sent as its getName() value.
        super(context, new Params(locationType.name(), action.getName(), payload));
    }

    @Override
    protected CommandPlaceholder onPostExecuteRequest(NetworkCommand.Response response) {
        return new CommandPlaceholder();
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(name = "location", method = HttpMethod.GET)
        private final String location;

        @Param(name = "action", method = HttpMethod.GET)
        private final String action;

        @Param(name = "payload", method = HttpMethod.POST)
        private final String payload;

        /**
         * Takes strings that are already converted; the outer constructor turns the enum and the
         * action into these strings.
         */
        public Params(String location, String action, String payload) {
            this.location = location;
            this.action = action;
            this.payload = payload;
        }
    }
}
