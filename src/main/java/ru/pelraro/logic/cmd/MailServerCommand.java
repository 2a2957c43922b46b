/*
 * Sends an ad's id with its source and target links as the id, source and target parameters of the
 * api/v1/ads/click path, and takes the link to open from the parsed JSON answer.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Resolves a tracked ad click on the mail server into the link to open: the answer's body.url,
 * or null when the answer has none.
 */
@UrlPath(pathSegments = {"api", "v1", "ads", "click"})
@LogConfig(logLevel = Level.D, logTag = "AdsClickCommand")
public class MailServerCommand extends ru.pelraro.data.cmd.server.MailServerCommand<MailServerCommand.Params, String> {

    public MailServerCommand(Context context, String adId, String sourceUrl, String targetUrl) {
        super(context, new Params(adId, sourceUrl, targetUrl));
    }

    @Override
    protected String parseResponse(JSONObject jsonObject) {
        JSONObject body = jsonObject.optJSONObject("body");
        // The isNull check comes first because optString would turn a JSON null into text;
        // {"body":{"url":null}} and an answer with no body both give null.
        return body == null || body.isNull("url") ? null : body.optString("url");
    }

    public static class Params extends ServerCommandBaseParams {

        @Param(name = "id", method = HttpMethod.GET)
        private final String adId;

        @Param(name = "source", method = HttpMethod.GET)
        private final String sourceUrl;

        @Param(name = "target", method = HttpMethod.GET)
        private final String targetUrl;

        /**
         * The three values are final and set once; a null is passed on as given.
         */
        public Params(String adId, String sourceUrl, String targetUrl) {
            this.adId = adId;
            this.sourceUrl = sourceUrl;
            this.targetUrl = targetUrl;
        }
    }
}
