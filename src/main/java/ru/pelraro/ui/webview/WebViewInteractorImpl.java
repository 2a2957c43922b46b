/*
 * Implements WebViewInteractor on a single WebView, mostly by changing its settings. The
 * constructor builds a UserAgentConfigurator with the service worker reset flag from the app
 * configuration. That configurator receives the user agent and the web client, and it is
 * initialised before every loadUrl. Downloads started by the page go to the system
 * DownloadManager, named from the Content-Disposition header.
 */
package ru.pelraro.ui.webview;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.my.mail.R;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.WebViewEventsConfig;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "WebViewInteractorImpl")
public class WebViewInteractorImpl implements WebViewInteractor {

    private final static Log LOG = Log.getLog(WebViewInteractorImpl.class);

    protected final WebView webView;
    /**
     * The same web view, under the name the calls screen's interactor reads.
     */
    protected final WebView mWebView;
    private final UserAgentConfigurator userAgentConfigurator;
    private WebEventsInterface eventsInterface;

    public WebViewInteractorImpl(final WebView webView) {
        this.webView = webView;
        this.mWebView = webView;
        // Preferences and configuration are read through the web view's application context.
        final Context context = webView.getContext().getApplicationContext();
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        final ConfigurationRepository configuration = ConfigurationRepository.from(context);
        final boolean reset = configuration.getConfiguration().getWebViewConfig().isServiceWorkerResetEnabled();
        this.userAgentConfigurator = new UserAgentConfigurator(webView, preference, reset);
    }

    /**
     * NEVER_ALLOW falls to the default branch; for example, COMPATIBILITY_MODE becomes
     * MIXED_CONTENT_COMPATIBILITY_MODE. A null mode throws at the switch.
     */
    private int toWebViewMode(MixedContentMode mode) {
        switch (mode) {
            case ALWAYS_ALLOW:
                return WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
            case COMPATIBILITY_MODE:
                return WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            default:
                return WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        }
    }

    private void startDownload(Context context, String url, String contentDisposition) {
        LOG.d("Attempt to download file from " + url + " with contentDisposition = " + contentDisposition);
        // The file goes to the Downloads folder in this app's external files dir, with a
        // notification both during and after the download. A missing DownloadManager skips the
        // download silently, while any exception, such as a rejected URL or a null header, is
        // logged and reported by a toast.
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downloadManager.enqueue(new DownloadManager.Request(Uri.parse(url))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, extractFileName(contentDisposition)));
            }
        } catch (Exception e) {
            LOG.e("Downloading file failed!", e);
            ToastFeedback.obtain(context).createBuilder().setMessage(R.string.error).show();
        }
    }

    private String extractFileName(String contentDisposition) {
        // The regex replaces the whole header with the filename value, dropping quotes and
        // matching filename= in any case. For example, attachment; filename="dir/a.pdf" yields
        // dir/a.pdf.
        String name = contentDisposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1");
        // Without filename= the header comes back unchanged, so an unshortened length means no
        // match and the fallback name is used.
        if (TextUtils.isEmpty(name) || name.length() >= contentDisposition.length()) {
            return "document.pdf";
        }
        // Keeps only the part after the last slash or backslash, so dir/a.pdf becomes a.pdf, and a
        // name ending in a slash becomes empty.
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // A name that is empty or only . or .. also gets the fallback.
        if (TextUtils.isEmpty(name) || name.equals(".") || name.equals("..")) {
            return "document.pdf";
        }
        return name;
    }

    @Override
    public void setUserAgent(String userAgent) {
        userAgentConfigurator.setUserAgent(userAgent);
    }

    @Override
    public void enableDomStorage() {
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public boolean goBack() {
        // Returns false when there is no history, so the caller handles back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void enableJavaScript() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setAcceptThirdPartyCookies3(boolean enabled) {
        // The third-party cookie policy is set for this web view through the process-wide
        // CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, enabled);
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public WebEventsInterface getEventsInterface() {
        return eventsInterface;
    }

    @Override
    public void setMixedContentMode2(MixedContentMode mode) {
        webView.getSettings().setMixedContentMode(toWebViewMode(mode));
    }

    @Override
    public void loadUrl(String url) {
        // initWebView runs before each load, so the configurator's listener and interface are in
        // place when the page starts.
        userAgentConfigurator.initWebView();
        webView.loadUrl(url);
    }

    @Override
    public void setWebClient(MultiListenerWebViewClient webViewClient) {
        // The configurator keeps this client, so initWebView adds its listener here instead of
        // installing a client of its own.
        webView.setWebViewClient(webViewClient);
        userAgentConfigurator.setWebClient(webViewClient);
    }

    @Override
    public void addEventsInterface(WebViewEventsConfig config) {
        // Only the first call creates and registers the interface; later calls change nothing,
        // whatever config they pass.
        if (eventsInterface == null) {
            Context context = webView.getContext().getApplicationContext();
            eventsInterface = new WebEventsInterface(context, config, null);
            webView.addJavascriptInterface(eventsInterface, "MailRuWebviewInterface");
        }
    }

    @Override
    public void evaluateJs(String script) {
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void setDownloadListener() {
        // The listener keeps the application context rather than the activity.
        final Context context = webView.getContext().getApplicationContext();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                startDownload(context, url, contentDisposition);
            }
        });
    }
}
