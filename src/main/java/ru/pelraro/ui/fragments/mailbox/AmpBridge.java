package ru.pelraro.ui.fragments.mailbox;

import android.webkit.JavascriptInterface;

import ru.pelraro.config.Configuration;

/**
 * The page side of an AMP letter: the web view's script reads the letter's AMP body, its sender,
 * recipients, time and account from here, and tells of a submitted AMP form.
 */
public class AmpBridge {

    /**
     * The letter the AMP page belongs to.
     */
    public interface AmpListener {
        void onSubmitClick();

        String getMessageTimestamp();

        String getAccountName();
    }

    private final Configuration.AmpConfig config;
    private final String ampBody;
    private final String from;
    private final String to;
    private final AmpListener listener;

    public AmpBridge(Configuration.AmpConfig config, String ampBody, String from, String to, AmpListener listener) {
        this.config = config;
        this.ampBody = ampBody;
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @JavascriptInterface
    public String getBody() {
        return ampBody;
    }

    @JavascriptInterface
    public String getFrom() {
        return from;
    }

    @JavascriptInterface
    public String getTo() {
        return to;
    }

    @JavascriptInterface
    public String getTimestamp() {
        return listener.getMessageTimestamp();
    }

    @JavascriptInterface
    public String getAccount() {
        return listener.getAccountName();
    }

    @JavascriptInterface
    public void onSubmit() {
        listener.onSubmitClick();
    }
}
