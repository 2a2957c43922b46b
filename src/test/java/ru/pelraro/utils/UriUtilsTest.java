/*
 * Tests UriUtils helpers on android.net.Uri under Robolectric: replacing a query parameter,
 * merging query strings and recognizing content URIs.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void replacesEveryValueOfTheParameter() {
        Uri uri = Uri.parse("https://pay.example/p?from=a&x=1&from=b");
        // Both from values collapse into one, placed where the first one stood, and x keeps its
        // place after it.
        assertEquals("https://pay.example/p?from=list&x=1",
                UriUtils.replaceQueryParameter(uri, "from", "list").toString());
    }

    @Test
    public void addsMissingParameter() {
        // A URI with no query at all gets the parameter appended.
        assertEquals("https://pay.example/p?from=list",
                UriUtils.replaceQueryParameter(Uri.parse("https://pay.example/p"), "from", "list").toString());
    }

    @Test
    public void mergingTwiceGivesTheSameUri() {
        Uri params = Uri.parse("?noheader=true&source=webview");
        Uri once = UriUtils.mergeQueryParams(Uri.parse("https://calendar.example/?a=1"), params);
        // Parameters of the second URI are appended after the existing ones, in their own order.
        assertEquals("https://calendar.example/?a=1&noheader=true&source=webview", once.toString());
        // Merging a second time gives an equal URI, so keys that are already present are not added
        // again.
        assertEquals(once, UriUtils.mergeQueryParams(once, params));
    }

    @Test
    public void onlyContentSchemeIsContent() {
        // Only the scheme decides the result: content counts and file does not.
        assertTrue(UriUtils.isContentUri(Uri.parse("content://media/external/images/1")));
        assertFalse(UriUtils.isContentUri(Uri.parse("file:///sdcard/a.jpg")));
    }
}
