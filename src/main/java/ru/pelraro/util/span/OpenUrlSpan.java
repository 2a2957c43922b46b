package ru.pelraro.util.span;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span: a click opens the url in a viewer app and tells the listener which url it was.
 */
public class OpenUrlSpan extends ClickableSpan {

    public interface UrlClickListener {
        void onUrlClicked(String url);
    }

    private final Context context;
    private final String url;
    private final UrlClickListener listener;

    public OpenUrlSpan(Context context, String url, UrlClickListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app opens the link
        }
        if (listener != null) {
            listener.onUrlClicked(url);
        }
    }
}
