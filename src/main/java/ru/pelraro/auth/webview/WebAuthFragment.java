package ru.pelraro.auth.webview;

/**
 * The web sign-in page opened for a login whose service signs in on the web.
 */
public class WebAuthFragment extends WebDefaultFragment {

    @Override
    protected String getPath() {
        return "cgi-bin/auth";
    }
}
