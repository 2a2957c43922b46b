/*
 * Checks the quoted-letter headers HeaderFactory builds for a forward, a reply and a new letter
 * from the same content. message() gives a sender with a display name, one To address, a subject
 * holding "<" and a fixed date in milliseconds.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.entities.MailMessageContent;

@RunWith(RobolectricTestRunner.class)
public class HeaderFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MailMessageContent message() {
        MailMessageContent content = new MailMessageContent();
        content.setFrom("Ann <ann@example.com>");
        content.setTo("bob@example.com");
        content.setSubject("a < b");
        content.setDate(1_600_000_000_000L);
        return content;
    }

    @Test
    public void forwardHeaderListsSenderRecipientAndEscapedSubjectForHtml() {
        // In HTML_VIEW form the sender keeps its display name with a mailto link, "<" in the
        // subject is escaped to "&lt;", lines end in <br/>, and no Cc line appears when none is
        // set.
        String header = HeaderFactory.FORWARD.createHeader(context, HeaderFormatter.HTML_VIEW, message());

        assertTrue(header, header.contains("Ann <a href=\"mailto:ann@example.com\">"));
        assertTrue(header, header.contains("bob@example.com"));
        assertTrue(header, header.contains("Subject: a &lt; b<br/>"));
        assertFalse(header, header.contains("Cc:"));
    }

    @Test
    public void replyHeaderNamesTheSenderAndNewMessageHasNone() {
        // In EDIT_TEXT form the reply header is plain text opened by two newlines and "On " and
        // closed by the sender and "wrote:"; DEFAULT adds no header at all.
        String header = HeaderFactory.REPLY.createHeader(context, HeaderFormatter.EDIT_TEXT, message());

        assertTrue(header, header.startsWith("\n\nOn "));
        assertTrue(header, header.endsWith(", Ann <ann@example.com> wrote:\n"));
        assertEquals("", HeaderFactory.DEFAULT.createHeader(context, HeaderFormatter.EDIT_TEXT, message()));
    }
}
