// Stand-in for the mail sign-in SDK's web OAuth flow, which no registry serves: start opens the authorize page
// (the parameters' auth URL, or oauth2/authorize on the app's "oauth" host setting, the mail server stand-in) for
// the client and the login hint in a web view on the activity; the page's redirect to the client's redirect URL
// with a code ends the flow with RESULT_OK (the code and the login), a page closed by back cancels it, an error
// answer (or a redirect without a code) ends it with the error.
package ru.pelraro.auth.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.my.mail.R;

import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.network.HostProvider;

public class OAuthWebFlow {

    public interface OAuthWebFlowListener {
        void onAuthResult(int result, Intent extra);

        void onAuthCancelled();

        void onAuthError();
    }

    private final OAuthWebFlowListener listener;
    private final Activity activity;
    private final OAuthParams params;
    private String userAgent;
    private String loginHint;

    /**
     * With the parameters of the activity's request, or the SDK's own when it names none.
     */
    public <T extends Activity & OAuthWebFlowListener> OAuthWebFlow(T activity) {
        this(activity, paramsOf(activity));
    }

    public <T extends Activity & OAuthWebFlowListener> OAuthWebFlow(T activity, OAuthParams params) {
        this.listener = activity;
        this.activity = activity;
        this.params = params;
    }

    private static OAuthParams paramsOf(Activity activity) {
        OAuthParams params = OAuthParams.getFromBundle(activity.getIntent().getExtras());
        return params != null ? params : MailRuAuthSdk.getInstance().getOAuthParams();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setLoginHint(String loginHint) {
        this.loginHint = loginHint;
    }

    public void start() {
        Uri.Builder url = TextUtils.isEmpty(params.getAuthUrl())
                ? new HostProvider(activity, "oauth", R.string.oauth_default_scheme, R.string.oauth_default_host)
                        .getUrlBuilder().appendEncodedPath("oauth2/authorize")
                : Uri.parse(params.getAuthUrl()).buildUpon();
        url.appendQueryParameter("client_id", params.getClientId())
                .appendQueryParameter("redirect_uri", params.getRedirectUrl())
                .appendQueryParameter("response_type", "code");
        if (loginHint != null) {
            url.appendQueryParameter("login_hint", loginHint);
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(params.getRedirectUrl())) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    listener.onAuthError();
                } else {
                    listener.onAuthResult(Activity.RESULT_OK, MailRuSdkServiceActivity.createResultIntent(code, loginHint));
                }
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    listener.onAuthError();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    listener.onAuthError();
                }
            }
        });
        ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback((ComponentActivity) activity,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        listener.onAuthCancelled();
                    }
                });
        activity.setContentView(webView);
        webView.loadUrl(url.build().toString());
    }
}
