package ru.pelraro.auth.webview;

/**
 * The OAuth sign-in page of another mail service, shown inside the sign-in screen.
 */
public class WebNativeFragment extends WebDefaultFragment {

    // guessed: the page's path
    @Override
    protected String getPath() {
        return "cgi-bin/oauth2_login";
    }
}
