/*
 * Checks the HTML bodies that HtmlBodyFactory variants build from one plain text, account, locale
 * and answered letter. answered carries a placeholder as its HTML body, so each result shows
 * whether the answered letter is quoted.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import ru.pelraro.logic.content.LinkedMessageParams;

@RunWith(RobolectricTestRunner.class)
public class HtmlBodyFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LinkedMessageParams answered = new LinkedMessageParams("Ann <ann@x.ru>", "Ann", "me@x.ru", "", "",
            "Hi", "m1", "__BODY_HTML_PLACEHOLDER__", "ok", 1700000000000L, false);

    private String body(HtmlBodyFactory factory) {
        // "a < b\nbye" lets the test see the text escaped and its newline turned into <br>.
        return factory.getBodyHtml(context, HtmlBodyFactory.PlainBodyText.of("a < b\nbye"), "me@x.ru", Locale.ENGLISH,
                answered, HtmlBodyFactory.AttachmentInfo.from(""), true);
    }

    @Test
    public void aReplyQuotesTheAnsweredLetterAndANewLetterDoesNot() {
        String reply = body(HtmlBodyFactory.get("FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY"));
        assertTrue(reply.startsWith("<html lang=\"en\"><body><div>a &lt; b<br>bye</div>"));
        assertTrue(reply.contains("<blockquote>__BODY_HTML_PLACEHOLDER__</blockquote>"));
        assertTrue(reply.contains("ann@x.ru"));

        assertFalse(body(HtmlBodyFactory.NEW_MAIL_FRAGMENT).contains("__BODY_HTML_PLACEHOLDER__"));
        assertFalse(body(HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE).contains("__BODY_HTML_PLACEHOLDER__"));
        // A null or unknown name falls back to STUB.
        assertEquals(HtmlBodyFactory.STUB, HtmlBodyFactory.get(null));
        assertEquals(HtmlBodyFactory.STUB, HtmlBodyFactory.get("GONE"));
    }
}
