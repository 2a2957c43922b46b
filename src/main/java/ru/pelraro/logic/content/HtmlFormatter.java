package ru.pelraro.logic.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Makes a letter body ready for a WebView: an HTML body stays as it is, plain text is escaped and
 * its line breaks become <br>; both are wrapped in a page that follows the layout direction.
 */
public class HtmlFormatter {

    private static final Pattern TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>");

    private final FormatterParams mParams;

    public HtmlFormatter(Context context, FormatterParams params) {
        mParams = params;
    }

    /**
     * Whether the text holds at least one HTML tag; null and empty text are not HTML.
     */
    public static boolean isHtml(String text) {
        return !TextUtils.isEmpty(text) && TAG.matcher(text).find();
    }

    public Result format(String body) {
        String content = body == null ? "" : body;
        if (!isHtml(content)) {
            content = TextUtils.htmlEncode(content).replace("\r\n", "\n").replace("\n", "<br>");
        }
        return new Result("<html dir=\"" + (mParams.mRtl ? "rtl" : "ltr") + "\"><head><meta name=\"viewport\" "
                + "content=\"width=device-width\"></head><body>" + content + "</body></html>");
    }

    /**
     * The page settings taken from the context when the formatting is set up.
     */
    public static class FormatterParams implements Serializable {
        private static final long serialVersionUID = 1L;
        private final boolean mRtl;

        public FormatterParams(Context context) {
            mRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
    }

    public static class Result {
        private final String mHtml;

        public Result(String html) {
            mHtml = html;
        }

        public String getHtml() {
            return mHtml;
        }
    }
}
