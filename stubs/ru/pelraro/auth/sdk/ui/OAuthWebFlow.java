// Stand-in for the mail sign-in SDK's web OAuth flow, which no registry serves: there is no sign-in page here, so start ends the flow with an error.
package ru.pelraro.auth.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import ru.pelraro.auth.sdk.OAuthParams;

public class OAuthWebFlow {

    public interface OAuthWebFlowListener {
        void onAuthResult(int result, Intent extra);

        void onAuthCancelled();

        void onAuthError();
    }

    private final OAuthWebFlowListener listener;

    public <T extends Activity & OAuthWebFlowListener> OAuthWebFlow(T activity) {
        this.listener = activity;
    }

    public <T extends Activity & OAuthWebFlowListener> OAuthWebFlow(T activity, OAuthParams params) {
        this.listener = activity;
    }

    public void setUserAgent(String userAgent) {
    }

    public void setLoginHint(String loginHint) {
    }

    public void start() {
        listener.onAuthError();
    }
}
