package ru.pelraro.util.print;

import android.app.Activity;
import android.content.Context;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Lays a letter's body out in a web view of its own, off the screen, so it can be printed: once
 * the page has loaded, print hands the page to the system's print service under the letter's
 * subject.
 */
public class WebViewBase {

    private final Context context;
    private final MailMessageContent content;
    private WebView webView;

    public WebViewBase(Context context, MailMessageContent content) {
        this.context = context;
        this.content = content;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The address the letter's relative links are resolved against.
     */
    protected String buildBaseUrl() {
        return "about:blank";
    }

    /**
     * Loads the letter into a new web view that reports its pages to the given client.
     */
    protected void applyWebViewClient(WebViewClient webClient) {
        webView = new WebView(context);
        webView.setWebViewClient(webClient);
        webView.loadDataWithBaseURL(buildBaseUrl(), content.getFormattedBodyHtml(), "text/html", "UTF-8", null);
    }

    /**
     * Prints the letter once its page has loaded, with the activity's print service.
     */
    public void print(final Activity activity) {
        applyWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String jobName = content.getSubject() == null ? "mail" : content.getSubject();
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                if (printManager != null) {
                    printManager.print(jobName, view.createPrintDocumentAdapter(jobName), null);
                }
            }
        });
    }
}
