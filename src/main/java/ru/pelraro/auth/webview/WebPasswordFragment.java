package ru.pelraro.auth.webview;

/**
 * The page where a login whose password the app may not keep enters it on the web.
 */
public class WebPasswordFragment extends WebDefaultFragment {

    @Override
    protected String getPath() {
        return "cgi-bin/passremind";
    }
}
