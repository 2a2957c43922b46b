/*
 * A WebViewBase for message content whose base URL is an https host chosen by the current profile,
 * with a public hook to attach a WebViewClient.
 */
package ru.pelraro.util.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebViewClient;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class HostWebViewClient extends WebViewBase {
    public HostWebViewClient(Context context, MailMessageContent content) {
        super(context, content);
    }

    @Override
    protected String buildBaseUrl() {
        return new StringBuilder().append("https://")
                .append(getContext().getString(CommonDataManager.from(getContext()).getCurrentProfile()
                        .runWithParams(ConditionChecker.PROFILE_FLAG_DAUTH) ? R.string.null_webview_base_host : R.string.webview_base_host)).toString();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void attachClient(WebViewClient webClient) {
        applyWebViewClient(webClient);
    }
}
