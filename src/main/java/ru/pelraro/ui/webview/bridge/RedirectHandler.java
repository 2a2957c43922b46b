/*
 * Turns a page navigation to the internal redirect prefix into a redirect callback. The callback
 * carries the target taken from the URL's query.
 */
package ru.pelraro.ui.webview.bridge;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class RedirectHandler extends UrlPrefixHandler<RedirectHandler.RedirectListener> {

    public RedirectHandler(RedirectListener listener) {
        super(listener);
    }

    @Override
    public void onPageUrl(String url) {
        Uri uri = Uri.parse(url);
        // This is null when the URL has no url query parameter, and the listener receives it as
        // is.
        String redirectUri = uri.getQueryParameter("url");
        getTarget().onRedirect(redirectUri);
    }

    @Override
    protected List<String> getPrefixes() {
        return Collections.singletonList("internal-api://redirect");
    }

    public interface RedirectListener {
        void onRedirect(String url);
    }
}
