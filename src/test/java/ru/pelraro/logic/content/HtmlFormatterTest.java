/*
 * Checks that the formatter wraps a message body in an HTML page. isHtml decides which path is
 * taken. Text with a lone less-than sign counts as plain, so it is escaped and each newline
 * becomes a br, while text with tags is placed into the body unchanged.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlFormatterTest {

    @Test
    public void plainTextIsEscapedAndHtmlKept() {
        Context context = RuntimeEnvironment.getApplication();
        HtmlFormatter formatter = new HtmlFormatter(context, new HtmlFormatter.FormatterParams(context));

        assertFalse(HtmlFormatter.isHtml("a < b"));
        assertTrue(formatter.format("a < b\nc").getHtml().contains("<body>a &lt; b<br>c</body>"));
        assertTrue(HtmlFormatter.isHtml("<p>hi</p>"));
        assertTrue(formatter.format("<p>hi</p>").getHtml().contains("<body><p>hi</p></body>"));
    }

    @Test
    public void addressInPlainTextIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        HtmlFormatter formatter = new HtmlFormatter(context, new HtmlFormatter.FormatterParams(context));

        // An address in angle brackets looks like a tag but is not taken as HTML. Both brackets
        // are escaped, so the page shows the address instead of reading it as markup.
        assertTrue(formatter.format("Bob <bob@example.org>\nhi").getHtml()
                .contains("<body>Bob &lt;bob@example.org&gt;<br>hi</body>"));
    }
}
