package ru.pelraro.auth.webview;

/**
 * The password recovery page of a login (the restore-password link).
 */
public class WebRecoveryFragment extends WebDefaultFragment {

    @Override
    protected String getPath() {
        return "password/restore";
    }
}
