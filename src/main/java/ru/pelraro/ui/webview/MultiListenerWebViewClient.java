package ru.pelraro.ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

public class MultiListenerWebViewClient extends WebViewClient {

    private final List<PageListener> listeners = new ArrayList<>();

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
