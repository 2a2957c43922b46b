/*
 * Checks that the mapper turns a map from URL to handler name into a map from URL to handler
 * value. Names it does not recognise are left out of the result.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import ru.pelraro.config.Configuration.InternalApiHandler;

public class InternalApiUrlsMapperTest {

    @Test
    public void todoAndCalendarShareAHandlerAndUnknownNamesAreLeftOut() {
        Map<String, String> input = new LinkedHashMap<>();
        input.put("https://todo", "Todo");
        input.put("https://calendar", "Calendar");
        input.put("https://pay", "Payments");
        // The expected map leaves this entry out, so lower-case "payments" does not match the
        // payments handler.
        input.put("https://lower", "payments");
        input.put("https://other", "Other");

        Map<String, InternalApiHandler> expected = new HashMap<>();
        expected.put("https://todo", InternalApiHandler.CALENDAR);
        expected.put("https://calendar", InternalApiHandler.CALENDAR);
        expected.put("https://pay", InternalApiHandler.PAYMENTS);
        assertEquals(expected, new InternalApiUrlsMapper().map(input));
    }
}
