/*
 * Yahoo OAuth2 strategy whose commands get a callback aimed at Yahoo's OAuth2 token endpoint over
 * HTTPS instead of the inherited one. That callback adds no platform params, reports a null user
 * agent and does not sign requests.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.network.CommandCallback;

public class YahooTokenStrategy extends YahooO2AuthStrategy {
    public YahooTokenStrategy(OAuthParamsProvider params) {
        super(params);
    }

    private static class YahooTokenRequest implements CommandCallback {
        private final Uri.Builder urlBuilder;

        private YahooTokenRequest() {
            this.urlBuilder = new Uri.Builder();
            this.urlBuilder.scheme("https").authority("api.login.yahoo.com").appendPath("oauth2").appendPath("get_token");
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return this.urlBuilder;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {

        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public void sign(Uri.Builder builder, CommandCallback.SignParams params) {

        }
    }

    @Override
    protected CommandCallback createCommandCallback(Context ctx, Bundle data) {
        // Each call builds a new callback with its own Uri.Builder, so changes to one request's
        // builder don't reach another.
        return new YahooTokenRequest();
    }
}
