package ru.pelraro.ui.fragments.mailbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigationResult;
import ru.pelraro.logic.navigation.deeplink.DeeplinkNavigationStep;
import ru.pelraro.logic.navigation.result.IntentNavigationResult;

import ru.pelraro.ui.fragments.mailbox.newmail.MailPresenter;
import ru.pelraro.webcomponent.chrometabs.CustomTabOpener;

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

    /**
     * A link tapped in the letter: an anchor of the letter itself (on the letter's base host) stays in it; a link that a
     * configured deep link matches opens that screen of the app; a web link opens in a custom tab or the browser as the
     * browser setting says; any other link (mailto:, tel:) opens what the system resolves for it (the write screen, the
     * dialer); each with the parameters of the served rule that its marker names.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri link = Uri.parse(owner.appendQueryParams(url));
        if (link.getFragment() != null && (link.getHost() == null
                || link.getHost().equals(view.getContext().getString(R.string.webview_base_host))
                || link.getHost().equals(view.getContext().getString(R.string.null_webview_base_host)))) {
            return false;
        }
        NavigationResult deepLink = new DeeplinkNavigationStep(view.getContext()).resolve(url);
        if (!(deepLink instanceof IntentNavigationResult) && ("http".equals(link.getScheme()) || "https".equals(link.getScheme()))) {
            new CustomTabOpener(link.toString()).open(view.getContext());
            return true;
        }
        try {
            view.getContext().startActivity(deepLink instanceof IntentNavigationResult
                    ? ((IntentNavigationResult) deepLink).getIntent() : new Intent(Intent.ACTION_VIEW, link));
        } catch (ActivityNotFoundException e) {
            // no app of the device takes the link
        }
        return true;
    }
}
