package ru.pelraro.auth.webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.auth.AuthStrategy;

/**
 * The web sign-in page of the account host (the "account_host" setting), its arguments sent along
 * as query parameters.
 */
public class WebDefaultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_default_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindRootView(view);
    }

    /**
     * May run off the main thread: getting the cookie store loads the system WebView (and throws
     * when there is none); the page itself is built on the main thread through the root view.
     */
    protected void bindRootView(final View rootView) {
        CookieManager.getInstance().setAcceptCookie(true);
        final String url = getUrl();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(rootView.getContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(createWebViewClient());
                ((ViewGroup) rootView.findViewById(R.id.web_default_container)).addView(webView);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * What follows the page's loads; the plain client lets the page load whatever it opens.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    /**
     * The page's path on the account host.
     */
    protected String getPath() {
        return "cgi-bin/auth";
    }

    protected String getUrl() {
        Bundle args = getArguments() == null ? Bundle.EMPTY : getArguments();
        AuthStrategy.Params params = new AuthStrategy.Params(requireContext(), args);
        Uri.Builder builder = params.getUrlBuilder().appendEncodedPath(getPath());
        params.getPlatformSpecificParams(builder);
        return builder.build().toString();
    }
}
