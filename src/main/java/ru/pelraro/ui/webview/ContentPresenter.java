/*
 * Presenter of a content page that also handles attachments; its view shows errors, opens URLs and
 * reports a refresh together with a URL.
 */
package ru.pelraro.ui.webview;

import ru.pelraro.logic.content.ContentCallback;

public interface ContentPresenter extends WebViewPresenter, ContentCallback, AttachContentView {

    interface ContentView extends PresenterView {

        void showError(String errorMessage);

        void openUrl(String url);

        void onRefreshed(String loggedInUrl);
    }

    void setUrl(String url);

    void onRefresh();
}
