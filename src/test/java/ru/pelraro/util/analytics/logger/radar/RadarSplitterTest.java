/*
 * Tests that RadarSplitter turns radar events into JSON array strings and groups them into chunks
 * under a size limit. An empty input gives no chunks, and small events share one.
 */
package ru.pelraro.util.analytics.logger.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadarSplitterTest {

    @Test
    public void smallEventsShareOneChunk() throws Exception {
        assertTrue(RadarSplitter.split(Collections.<RadarEvent>emptyList()).isEmpty());
        List<String> chunks = RadarSplitter.split(List.of(new RadarEvent("e", "a", Map.of("k", "v")), new RadarEvent("f", null, Map.of())));
        assertEquals(1, chunks.size());
        // Each event becomes a JSON object with its name under t and its parameters, serialised as
        // a JSON string, under dwh.
        JSONObject first = new JSONArray(chunks.get(0)).getJSONObject(0);
        assertEquals("e", first.getString("t"));
        assertEquals("{\"k\":\"v\"}", first.getString("dwh"));
    }

    @Test
    public void chunksStayUnderTheLimit() throws Exception {
        // Each of the five events carries a 25 KiB parameter; the expected 2, 2, 1 split means two
        // such events fit in one chunk and a third does not.
        String big = "x".repeat(25 * 1024);
        List<RadarEvent> events = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            events.add(new RadarEvent("e" + i, "a", Map.of("p", big)));
        }
        List<String> chunks = RadarSplitter.split(events);
        assertEquals(3, chunks.size());
        assertEquals(2, new JSONArray(chunks.get(0)).length());
        assertEquals(1, new JSONArray(chunks.get(2)).length());
    }
}
