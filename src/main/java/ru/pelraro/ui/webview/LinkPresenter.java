/*
 * Web presenter that also receives content callbacks; its view adds nothing.
 */
package ru.pelraro.ui.webview;

import ru.pelraro.logic.content.ContentCallback;

public interface LinkPresenter extends WebViewPresenter, ContentCallback {

    interface LinkView extends PresenterView {

    }
}
