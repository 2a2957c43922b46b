package ru.pelraro.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MultiListenerWebViewClient extends WebViewClient {

    private final List<PageListener> listeners = new ArrayList<>();
    private final List<UrlInterceptor> interceptors;

    public MultiListenerWebViewClient() {
        this(new ArrayList<>());
    }

    /**
     * A link the page opens is offered to the interceptors in their order; the first that takes it
     * handles it (onPageUrl) and keeps the web view from loading it. Each page that starts loading
     * is handled by every one of them that takes it.
     */
    public MultiListenerWebViewClient(List<? extends UrlInterceptor> interceptors) {
        this.interceptors = new ArrayList<>(interceptors);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.shouldOverrideUrl(url)) {
                interceptor.onPageUrl(url);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.shouldOverrideUrl(url)) {
                interceptor.onPageUrl(url);
            }
        }
    }

    public void addListener(PageListener listener) {
        listeners.add(listener);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (PageListener listener : listeners) {
            listener.onPageFinished2(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (PageListener listener : listeners) {
            listener.onPageError(failingUrl);
        }
    }

    public interface PageListener {
        void onPageFinished2(String url);
        void onPageError(String url);
    }
}
