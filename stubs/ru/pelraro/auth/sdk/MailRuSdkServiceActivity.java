// Stand-in for the mail sign-in SDK, which no registry serves: the SDK's service screen that another app's sign-in request reaches; here only the result it answers with.
package ru.pelraro.auth.sdk;

import android.app.Activity;
import android.content.Intent;

public class MailRuSdkServiceActivity extends Activity {
    // The result extras' names
    public static final String EXTRA_AUTH_CODE = "auth_code";
    public static final String EXTRA_LOGIN = "login";

    /**
     * The answer to the asking app: the authorization code and the login it was issued for.
     */
    public static Intent createResultIntent(String authCode, String login) {
        return new Intent().putExtra(EXTRA_AUTH_CODE, authCode).putExtra(EXTRA_LOGIN, login);
    }
}
