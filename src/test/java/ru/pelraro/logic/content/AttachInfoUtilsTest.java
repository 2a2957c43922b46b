/*
 * Checks how an attachment's file type and its extension badge are derived. The type is the
 * extension of the name, with its dot and in lower case. If the name has none, the type comes from
 * the content type, and failing both it is empty.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttachInfoUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typeComesFromTheNameElseFromTheContentType() {
        assertEquals(".pdf", AttachInfoUtils.getFileType(context, new MailAttacheEntryRemote(1, "Report.PDF", "content://a/1")));
        assertEquals(".png", AttachInfoUtils.getFileType(context, new MailAttacheEntryLocalFile(1, "scan", null, null, "image/png")));
        // This remote entry has no extension and no content type is given, so the type is the
        // empty string.
        assertEquals("", AttachInfoUtils.getFileType(context, new MailAttacheEntryRemote(1, "README", "content://a/2")));
    }

    @Test
    public void onlyTypesWithoutAnIconShowTheirExtension() {
        assertFalse(AttachInfoUtils.hasPreviewExtension(context, new MailAttacheEntryRemote(1, "a.pdf", "content://a/1")));
        // Per the test name, only an extension without an icon of its own shows as text: .xyz
        // does, .pdf does not. A name with no extension never shows one.
        assertTrue(AttachInfoUtils.hasPreviewExtension(context, new MailAttacheEntryRemote(1, "a.xyz", "content://a/2")));
        assertFalse(AttachInfoUtils.hasPreviewExtension(context, new MailAttacheEntryRemote(1, "README", "content://a/3")));
    }
}
