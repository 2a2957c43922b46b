/*
 * Makes a plain MailWebViewClient, passing owner, presenter, callbacks and content setter straight
 * through.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Keep;

@Keep
public class WebViewClientFactoryImpl<T extends WebViewHost> extends WebViewClientFactory<T> {
    @Override
    public MailWebViewClient<T> get(T owner, ru.pelraro.ui.fragments.mailbox.newmail.MailPresenter presenter, MailWebViewClient.Callbacks callbacks, MailWebViewClient.ContentSetter setter) {
        return new MailWebViewClient<>(owner, presenter, callbacks, setter);
    }
}
