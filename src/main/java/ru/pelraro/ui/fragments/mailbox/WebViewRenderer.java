package ru.pelraro.ui.fragments.mailbox;

import android.webkit.WebView;

/**
 * Checks that a letter can be shown in its web view as it is.
 */
public interface WebViewRenderer {

    /**
     * Called when the letter cannot be shown as it is and has to be shown another way.
     */
    interface ContentReadyCallback {
        void onReady();
    }

    void render(WebView webView, ContentReadyCallback callback);
}
