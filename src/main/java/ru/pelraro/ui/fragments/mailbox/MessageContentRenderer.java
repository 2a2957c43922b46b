package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;
import android.webkit.WebView;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * An AMP letter runs scripts: without an AMP body, or in a web view that runs no JavaScript, it
 * cannot be shown as AMP, and the callback is told.
 */
public class MessageContentRenderer implements WebViewRenderer {

    private final MailMessageContent content;

    public MessageContentRenderer(MailMessageContent content) {
        this.content = content;
    }

    @Override
    public void render(WebView webView, ContentReadyCallback callback) {
        if (content == null || TextUtils.isEmpty(content.getAmpBody())
                || !webView.getSettings().getJavaScriptEnabled()) {
            callback.onReady();
        }
    }
}
