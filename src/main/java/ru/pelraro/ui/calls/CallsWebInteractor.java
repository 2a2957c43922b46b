/*
 * Extends WebViewInteractor so callers can install a WebChromeClient and load a URL.
 */
package ru.pelraro.ui.calls;

import android.webkit.WebChromeClient;

import ru.pelraro.ui.webview.WebViewInteractor;

public interface CallsWebInteractor extends WebViewInteractor {

    void setWebChromeClient(WebChromeClient webChromeClient);

    void loadUrl2(String url);

}
