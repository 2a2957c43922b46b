/*
 * Plain web screen that shows the URL from extra_url for the account, using the base
 * WebViewPresenter2 and WebViewInteractorImpl.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.webkit.WebView;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AuthorizedWebViewActivity")
public class AuthorizedWebViewActivity extends AbstractAuthorizedWebViewActivity<WebViewPresenter, WebViewInteractor> {

    @Override
    protected WebViewPresenter createPresenter(Context context, WebViewInteractor interactor, String accountName) {
        // Also passes the extra_change_account flag to the presenter.
        return new WebViewPresenter2(context, interactor, this, accountName, getUrlExtra(), shouldChangeAccount());
    }

    @Override
    protected WebViewInteractor createInteractor(WebView webView) {
        return new WebViewInteractorImpl(webView);
    }

}
