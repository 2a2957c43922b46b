/*
 * Feeds intents to the two parsers from ShareParserFactory and checks the NewMailParameters they
 * build. A shared-text intent carrying a content URI is resolved through a content provider that
 * the test registers. A mailto link is run through both the sharing parser and the mail-to-myself
 * parser to compare the recipients each keeps.
 */
package ru.pelraro.logic.share.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ru.pelraro.host.ReadOnlyProvider;
import ru.pelraro.logic.share.NewMailParameters;

/**
 * What another app shares to the app, and a mailto link, become the new letter's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareParserFactoryTest {

    /**
     * The Robolectric application, used both as the parsers' context and as the context that
     * resolves the shared URI.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Another app's file: report.pdf of 2048 bytes. */
    public static class SharedFileProvider extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor answers every query with one row whose DISPLAY_NAME and SIZE columns are
            // what the parser reads as the attachment's name and byte count.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{1, "report.pdf", 2048L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }
    }

    @Test
    public void sharedTextRecipientsAndFileFillTheLetter() {
        // The authority "shared.files" must match the host of the EXTRA_STREAM URI below, or the
        // URI would not resolve to this provider.
        Robolectric.setupContentProvider(SharedFileProvider.class, "shared.files");
        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_EMAIL, new String[]{"ann@example.com"})
                .putExtra(Intent.EXTRA_TEXT, "Hello")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://shared.files/doc/1"));

        // The intent carries recipients as a String array in EXTRA_EMAIL, the body in EXTRA_TEXT
        // and one file in EXTRA_STREAM.
        NewMailParameters params = ShareParserFactory.createSharingParser(context).parse(intent);

        assertNull(params.getParsingException());
        assertEquals(Collections.singletonList("ann@example.com"), params.getTo());
        assertEquals("Hello", params.getBody());
        assertEquals(1, params.getAttachments().size());
        // The name and the size of 2048 come from the provider's cursor row, not from the URI path
        // "doc/1".
        assertEquals("report.pdf", params.getAttachments().get(0).getFullName());
        assertEquals(2048L, params.getAttachments().get(0).getFileSizeInBytes());
    }

    @Test
    public void aMailtoLinkGivesRecipientAndBodyAndMailToMyselfKeepsNoRecipient() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@example.com?body=Hi"));

        NewMailParameters params = ShareParserFactory.createSharingParser(context).parse(intent);
        // The same intent goes through the mail-to-myself parser, which drops the link's
        // recipient.
        NewMailParameters toMyself = ShareParserFactory.createMailToMyselfParser(context).parse(intent);

        assertEquals(Collections.singletonList("bob@example.com"), params.getTo());
        assertEquals("Hi", params.getBody());
        assertTrue(params.getAttachments().isEmpty());
        assertTrue(toMyself.getTo().isEmpty());
    }
}
