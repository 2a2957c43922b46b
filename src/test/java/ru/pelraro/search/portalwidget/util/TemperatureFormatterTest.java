package ru.pelraro.search.portalwidget.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ScaleXSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemperatureFormatterTest {

    @Test
    public void signSpaceIsHalfWidth() {
        Spanned text = (Spanned) TemperatureFormatter.INSTANCE.formatTemperature("-12");
        assertEquals("- 12˚", text.toString());
        ScaleXSpan[] spans = text.getSpans(0, text.length(), ScaleXSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(2, text.getSpanEnd(spans[0]));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void emptyTemperatureThrows() {
        TemperatureFormatter.INSTANCE.formatTemperature("");
    }
}
