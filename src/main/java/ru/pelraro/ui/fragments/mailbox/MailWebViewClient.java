package ru.pelraro.ui.fragments.mailbox;

import android.webkit.WebViewClient;

import ru.pelraro.ui.fragments.mailbox.newmail.MailPresenter;

/**
 * The web view client of a letter screen, bound to the screen that owns it, the letter's presenter,
 * the screen's callbacks and what sets the letter's content into the web view.
 */
public class MailWebViewClient<T extends WebViewHost> extends WebViewClient {

    /**
     * The owner's side of the client.
     */
    public interface Callbacks {
    }

    /**
     * Puts the letter's content into the web view.
     */
    public interface ContentSetter {
    }

    /**
     * What a screen hands over to have its web view bound to a letter.
     */
    public interface Delegate {
    }

    private final T owner;
    private final MailPresenter presenter;
    private final Callbacks callbacks;
    private final ContentSetter setter;

    public MailWebViewClient(T owner, MailPresenter presenter, Callbacks callbacks, ContentSetter setter) {
        this.owner = owner;
        this.presenter = presenter;
        this.callbacks = callbacks;
        this.setter = setter;
    }
}
