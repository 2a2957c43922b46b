/*
 * Requests a url that is handed in whole as the command's String parameter. It reports an
 * auth-code result without reading the response. The callback builds the url only by parsing that
 * parameter and adds no platform params or signature. It sends the platform's http.agent user
 * agent.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.auth.request.AuthResult2;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.network.CommandCallback;
import ru.pelraro.network.NetworkCommand;

/**
 * Opens the cookie url of a new account as given, which starts its session; an OK answer means
 * the account is signed in.
 */
public class CookieRequest extends NetworkCommand<String, AuthResult2> {

    public CookieRequest(Context context, String cookieUrl) {
        super(context, cookieUrl);
    }

    @Override
    protected CommandCallback getHostProvider() {
        return new CommandCallback() {
            @Override
            public Uri.Builder getUrlBuilder() {
                // Uri.parse followed by buildUpon keeps the url's own scheme, host, path and query
                // as given.
                return Uri.parse(getParams()).buildUpon();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder builder) {
            }

            @Override
            public String getUserAgent() {
                return System.getProperty("http.agent");
            }

            @Override
            public void sign(Uri.Builder builder, SignParams params) {
            }
        };
    }

    @Override
    protected AuthResult2 onPostExecuteRequest(Response response) {
        // The response body is never read; reaching this step alone yields a new AuthCodeResult.
        return new AuthorizeRequestCommand.AuthCodeResult();
    }
}
