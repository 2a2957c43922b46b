/*
 * Sets the web view's user agent, and once one is set and service worker reset is enabled, it
 * clears the page's service workers after each page load. initWebView runs before a load: it
 * registers this object as a page listener on the known web client, or on a new client it
 * installs, and exposes its JavaScript interface. The page script reports the unregistered scopes
 * to that interface, which reloads the page once when a scope starts with a fixed prefix.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.my.mail.R;

import org.json.JSONArray;
import org.json.JSONException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UserAgentConfigurator")
public class UserAgentConfigurator implements MultiListenerWebViewClient.PageListener {

    private static final Log LOG = Log.getLog(UserAgentConfigurator.class);

    private final WebView webView;
    private final SharedPreferences preferences;
    private final boolean enableServiceWorkerReset;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once from key_refresh_page; when true, the first matching report reloads the page, and
     * the flag is then cleared both here and in preferences.
     */
    private boolean refreshPage;
    /**
     * Set only by setUserAgent; it gates both initWebView and the cleanup script.
     */
    private boolean userAgentSet;
    private MultiListenerWebViewClient webViewClient;


    /**
     * Appends a space, a fixed app token and the app_version string to the given agent.
     */
    public static String appendUserAgent(String userAgent, Context context) {
        return userAgent + " MRMAILAPP/android/" + context.getString(R.string.app_version);
    }

    public UserAgentConfigurator(WebView webView, SharedPreferences preferences, boolean enableServiceWorkerReset) {
        this.webView = webView;
        this.preferences = preferences;
        this.enableServiceWorkerReset = enableServiceWorkerReset;
        this.refreshPage = preferences.getBoolean("key_refresh_page", false);
    }

    @Override
    public void onPageError(String url) {

    }

    @Override
    public void onPageFinished2(String url) {
        // The enable flag is not checked here; without initWebView registering this listener, this
        // method is never reached.
        if (userAgentSet) {
            // Unregisters all service workers of the page and reports their scopes back to the app
            final String script = "navigator.serviceWorker.getRegistrations().then(function(registrations) {\n" +
                    "    var serviceWorkerScopes = [];\n" +
                    "    for (let registration of registrations) {\n" +
                    "        registration.unregister();\n" +
                    "        serviceWorkerScopes.push(registration.scope);\n" +
                    "    }\n" +
                    "    if (serviceWorkerScopes.length > 0) {\n" +
                    "        AndroidMailAppInterface.onServiceWorkerUnregistered(window.location.href, JSON.stringify(serviceWorkerScopes));\n" +
                    "    }\n" +
                    "});";
            webView.evaluateJavascript(script, null);
        }
    }


    public void initWebView() {
        if (enableServiceWorkerReset && userAgentSet) {
            // With no client from setWebClient, a new MultiListenerWebViewClient is installed,
            // replacing whatever client the web view had.
            if (webViewClient == null) {
                webViewClient = new MultiListenerWebViewClient();
                webView.setWebViewClient(webViewClient);
            }
            webViewClient.addListener(this);
            webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidMailAppInterface");
        }
    }

    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
        userAgentSet = true;
    }

    public void setWebClient(MultiListenerWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Keep
    public class JavaScriptInterface {

        @JavascriptInterface
        public void onServiceWorkerUnregistered(final String url, String scopes) {
            // Reloads the page once after a service worker of the mail host has been dropped
            if (refreshPage) {
                // The scopes arrive as a JSON array of strings, and the loop stops at the first
                // match. Bad JSON is only logged, which leaves refreshPage set for a later report.
                try {
                    JSONArray json = new JSONArray(scopes);
                    boolean hasWorker = false;
                    for (int i = 0; i < json.length() && !hasWorker; ++i) {
                        hasWorker = json.getString(i).startsWith("https://inbox.example");
                    }
                    if (hasWorker) {
                        refreshPage = false;
                        preferences.edit().putBoolean("key_refresh_page", false).apply();
                        // JavaScript interface calls arrive on a web view background thread, so
                        // the reload is posted to the main looper, 500 ms later.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        }, 500L);
                    }
                } catch (JSONException e) {
                    LOG.e("Unable to parse worker scopes", e);
                }
            }
        }
    }
}
