package ru.pelraro.auth.webview;

/**
 * The security check page the server asks a login to pass before it signs in.
 */
public class WebSecurityFragment extends WebDefaultFragment {

    @Override
    protected String getPath() {
        return "cgi-bin/security";
    }
}
