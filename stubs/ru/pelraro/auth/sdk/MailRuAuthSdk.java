// Stand-in for the mail sign-in SDK, which no registry serves: there is no sign-in service here, so no login starts and no result is claimed.
package ru.pelraro.auth.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MailRuAuthSdk {
    private static MailRuAuthSdk instance;

    private final OAuthParams oAuthParams = new OAuthParams("", "", "", false);

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new MailRuAuthSdk();
        }
    }

    public static synchronized MailRuAuthSdk getInstance() {
        initialize(null);
        return instance;
    }

    public OAuthParams getOAuthParams() {
        return oAuthParams;
    }

    public void setEnabled(boolean enabled) {
    }

    public void startLogin(Activity activity) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data,
                                        MailRuCallback<AuthResult, AuthError> callback) {
        return false;
    }
}
