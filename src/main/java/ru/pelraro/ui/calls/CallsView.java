/*
 * Extends WebViewPresenter with file-chooser result handling, plus a listener that decides whether
 * to accept a chooser request and shows errors for a URL.
 */
package ru.pelraro.ui.calls;

import android.net.Uri;
import android.webkit.WebChromeClient;

import ru.pelraro.ui.webview.WebViewPresenter;

public interface CallsView extends WebViewPresenter {

    void setFileChooserResult(Uri[] uri);

    void resetFileChooser();

    interface CallsViewListener extends WebViewPresenter.PresenterView {

        boolean acceptFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

        void showError(String url);

    }
}
