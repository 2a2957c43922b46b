/*
 * Extends WebViewPresenter with a nested listener for call start and end notifications.
 */
package ru.pelraro.ui.calls;

import ru.pelraro.ui.webview.WebViewPresenter;

public interface CallsEventsView extends WebViewPresenter {

    interface CallsEventsListener extends WebViewPresenter.PresenterView {

        void onCallStarted();

        void onCallEnded();

    }
}
