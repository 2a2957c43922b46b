/*
 * Operations a presenter may perform on its web view: settings, navigation, clients, JavaScript
 * and events.
 */
package ru.pelraro.ui.webview;

import ru.pelraro.config.WebViewEventsConfig;

public interface WebViewInteractor {

    /**
     * Mixed content policy, which the implementation maps to the WebSettings constants.
     */
    enum MixedContentMode {
        ALWAYS_ALLOW,
        NEVER_ALLOW,
        COMPATIBILITY_MODE,
    }

    void setUserAgent(String userAgent);

    void enableDomStorage();

    boolean goBack();

    void enableJavaScript();

    void setAcceptThirdPartyCookies3(boolean enabled);

    String getTitle();

    void setDownloadListener();

    String getUserAgent();

    WebEventsInterface getEventsInterface();

    void setMixedContentMode2(MixedContentMode mode);

    void loadUrl(String url);

    void setWebClient(MultiListenerWebViewClient webViewClient);

    void addEventsInterface(WebViewEventsConfig config);

    void evaluateJs(String script);
}
