/*
 * Verifies under Robolectric that SpanUtils.createLink covers its whole text with one OpenUrlSpan.
 * Clicking that span starts a view activity for the URI and calls the given callback once.
 */
package ru.pelraro.util.span;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    @Test
    public void theLinkCoversTheTextOpensTheUriAndRunsTheAction() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger clicks = new AtomicInteger();
        // The lambda returns Unit.INSTANCE because, from Java, the callback is a Kotlin function
        // type that returns Unit.
        Spanned link = (Spanned) SpanUtils.createLink("Read more", Uri.parse("https://help.example/qr"), app, () -> {
            clicks.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        OpenUrlSpan[] spans = link.getSpans(0, link.length(), OpenUrlSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, link.getSpanStart(spans[0]));
        // Read more has 9 characters, so the span from 0 to 9 covers all of it.
        assertEquals(9, link.getSpanEnd(spans[0]));

        spans[0].onClick(null);
        // Robolectric records started activities instead of launching them, so the intent sent by
        // onClick can be read back here.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example/qr", opened.getDataString());
        assertEquals(1, clicks.get());
    }
}
