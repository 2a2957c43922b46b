package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.util.Locale;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * How the HTML body of a written letter is made from the text the user typed, for each compose
 * mode: a new letter carries the text alone; a reply quotes the letter it answers under the reply
 * header; a forward puts the forward header, the forwarded attachments summary and the letter
 * under the text; EDIT_DEFAULT is a reply or forward whose quote the user took into the editor as
 * text, so the typed text carries it; DELETE is a reply or forward whose quote the user removed.
 * STUB builds no quote at all. The factory's name is stored with the message, so the quote can be
 * built again when the message is sent.
 */
public enum HtmlBodyFactory {
    STUB(HeaderFactory.DEFAULT, Quote.NONE),
    NEW_MAIL_FRAGMENT(HeaderFactory.DEFAULT, Quote.NONE),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY(HeaderFactory.REPLY, Quote.BLOCKQUOTE),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD(HeaderFactory.FORWARD, Quote.INLINE),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT(HeaderFactory.DEFAULT, Quote.NONE),
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE(HeaderFactory.DEFAULT, Quote.NONE);

    private enum Quote {
        NONE, INLINE, BLOCKQUOTE
    }

    private final HeaderFactory mHeaderFactory;
    private final Quote mQuote;

    HtmlBodyFactory(HeaderFactory headerFactory, Quote quote) {
        mHeaderFactory = headerFactory;
        mQuote = quote;
    }

    /**
     * The factory stored under that name; STUB for none or an unknown name.
     */
    public static HtmlBodyFactory get(String name) {
        if (name != null) {
            for (HtmlBodyFactory factory : values()) {
                if (factory.name().equals(name)) {
                    return factory;
                }
            }
        }
        return STUB;
    }

    /**
     * The attachments summary of a letter without attachments to name.
     */
    public static AttachmentInfo emptyAttachMetadata(Context context) {
        return AttachmentInfo.of(AttachmentsInfoText.createEmpty(context));
    }

    public HeaderFactory getHeaderFactory() {
        return mHeaderFactory;
    }

    /**
     * The attachments summary of the given letter as this mode quotes it, kept with the message
     * (AttachmentInfo.from reads it back).
     */
    public String getAttachMetadata(Context context, MailMessageContent message) {
        return mHeaderFactory.createAttachInfo(context, message).toString();
    }

    /**
     * The body: the typed text as HTML, then the quote of message as this mode makes it. A whole
     * document is wrapped in html and body tags in the given locale's language; otherwise the
     * fragment alone is given (for showing in the editor's web view).
     */
    public String getBodyHtml(Context context, PlainBodyText body, String login, Locale locale,
                              MailMessageContent message, AttachmentInfo attachmentInfo, boolean wholeDocument) {
        StringBuilder html = new StringBuilder("<div>").append(toHtml(body.getText())).append("</div>");
        if (mQuote != Quote.NONE && message != null) {
            html.append(mHeaderFactory.createHeader(context, HeaderFormatter.HTML_VIEW, message));
            if (attachmentInfo != null && !TextUtils.isEmpty(attachmentInfo.getText())) {
                html.append("<div>").append(attachmentInfo.getText()).append("</div>");
            }
            html.append(mQuote == Quote.BLOCKQUOTE ? "<blockquote>" : "<div>")
                    .append(quotedHtml(message))
                    .append(mQuote == Quote.BLOCKQUOTE ? "</blockquote>" : "</div>");
        }
        if (!wholeDocument) {
            return html.toString();
        }
        return "<html lang=\"" + locale.getLanguage() + "\"><body>" + html + "</body></html>";
    }

    /**
     * The text for a plain editor: the typed text, then this mode's header, the quoted letter as
     * text and the attachments summary.
     */
    public CharSequence toEditableBody(Context context, MailMessageContent message, String plainBody,
                                       AttachmentInfo attachmentInfo) {
        StringBuilder text = new StringBuilder(plainBody == null ? "" : plainBody);
        if (mQuote != Quote.NONE && message != null) {
            text.append(mHeaderFactory.createHeader(context, HeaderFormatter.EDIT_TEXT, message));
            text.append(Html.fromHtml(quotedHtml(message), Html.FROM_HTML_MODE_LEGACY));
        }
        if (attachmentInfo != null && !TextUtils.isEmpty(attachmentInfo.getText())) {
            text.append("\n").append(attachmentInfo.getText());
        }
        return text.toString();
    }

    /**
     * The quoted letter's HTML body; a letter with only a plain text body gives that text as HTML.
     */
    private static String quotedHtml(MailMessageContent message) {
        return TextUtils.isEmpty(message.getBodyHtml()) ? toHtml(message.getBodyPlain()) : message.getBodyHtml();
    }

    private static String toHtml(String plain) {
        return plain == null ? "" : TextUtils.htmlEncode(plain).replace("\n", "<br>");
    }

    /**
     * The text the user typed.
     */
    public static class PlainBodyText {
        private final String mText;

        private PlainBodyText(String text) {
            mText = text;
        }

        public static PlainBodyText of(String text) {
            return new PlainBodyText(text);
        }

        public static PlainBodyText from(String text) {
            return of(text);
        }

        public String getText() {
            return mText;
        }
    }

    /**
     * The summary of the quoted letter's attachments put into the body.
     */
    public static class AttachmentInfo {
        private final String mText;

        private AttachmentInfo(String text) {
            mText = text;
        }

        public static AttachmentInfo of(AttachmentsInfoText infoText) {
            return new AttachmentInfo(infoText == null ? "" : infoText.toString());
        }

        /**
         * Reads back what getAttachMetadata gave.
         */
        public static AttachmentInfo from(String attachMetadata) {
            return new AttachmentInfo(attachMetadata == null ? "" : attachMetadata);
        }

        public String getText() {
            return mText;
        }
    }
}
