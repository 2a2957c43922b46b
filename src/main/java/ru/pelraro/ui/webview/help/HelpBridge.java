/*
 * Declares a web view presenter whose view hears when help toggles.
 */
package ru.pelraro.ui.webview.help;

import ru.pelraro.ui.webview.WebViewPresenter;

public interface HelpBridge extends WebViewPresenter {
    interface HelpListener extends PresenterView {
        void onHelpToggled(boolean show);
    }
}
