/*
 * Claims the URLs it wants and handles the ones it claims.
 */
package ru.pelraro.ui.webview;

public interface UrlInterceptor {

    boolean shouldOverrideUrl(String url);

    void onPageUrl(String url);
}
