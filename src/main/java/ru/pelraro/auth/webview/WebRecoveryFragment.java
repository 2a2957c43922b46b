package ru.pelraro.auth.webview;

/**
 * The password recovery page of a login (the restore-password link).
 */
public class WebRecoveryFragment extends WebDefaultFragment {

    // guessed: the page's path
    @Override
    protected String getPath() {
        return "password/restore";
    }
}
