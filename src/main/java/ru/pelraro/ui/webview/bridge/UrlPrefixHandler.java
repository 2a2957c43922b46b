/*
 * Base for URL interceptors that claim a URL when it starts with any prefix the subclass lists. It
 * also holds the listener that subclasses notify.
 */
package ru.pelraro.ui.webview.bridge;

import java.util.List;

import ru.pelraro.ui.webview.UrlInterceptor;

public abstract class UrlPrefixHandler<T> implements UrlInterceptor {

    private final T listener;

    public UrlPrefixHandler(T listener) {
        this.listener = listener;
    }

    // A URL is handled when it starts with one of this handler's prefixes.
    @Override
    public final boolean shouldOverrideUrl(String url) {
        // getPrefixes is called again on every check, and an empty list means no URL is ever
        // handled.
        for (String prefix : getPrefixes()) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    protected abstract List<String> getPrefixes();

    protected T getTarget() {
        return listener;
    }
}
