package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.mailbox.newmail.MailPresenter;

/**
 * Makes the web view client of a letter screen; the application provides it as a set-up service.
 */
public abstract class WebViewClientFactory<T extends WebViewHost> {

    public abstract MailWebViewClient<T> get(T owner, MailPresenter presenter, MailWebViewClient.Callbacks callbacks,
            MailWebViewClient.ContentSetter setter);
}
