/*
 * Provides the WebViewClientFactory service as a WebViewClientFactoryImpl whose type argument the
 * diamond infers, keyed by the factory interface.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactory;
import ru.pelraro.ui.fragments.mailbox.WebViewClientFactoryImpl;

public class WebViewClientSetup extends SetUpServiceBase<WebViewClientFactory> {

    protected WebViewClientSetup() {
        super(WebViewClientFactory.class);
    }

    @Override
    public WebViewClientFactory create(MailApplication context) {
        return new WebViewClientFactoryImpl<>();
    }
}
