/*
 * Parses widget JSON through the shared parse entry point. The vk_taxi type yields a taxi widget
 * with its title, rides and update options, while an unknown type yields null. A button's open_url
 * action maps a target it does not recognise to the default one.
 */
package com.vk.superapp.api.dto.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl;
import com.vk.superapp.api.dto.widgets.taxi.SuperAppWidgetVKTaxi;
import com.vk.superapp.api.dto.widgets.taxi.VKTaxiRide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuperAppWidgetTest {

    @Test
    public void taxiWidgetParsesRidesAndUpdateOptions() throws Exception {
        JSONObject json = new JSONObject("{\"type\":\"vk_taxi\",\"update_options\":{},\"object\":{\"title\":\"Taxi\","
                + "\"items\":[{\"name\":\"Home\",\"price\":\"300\",\"point_from\":\"A\",\"point_to\":\"B\","
                + "\"travel_time\":\"10 min\",\"webview_url\":\"https://127.0.0.1/\",\"logo\":\"home\"}]}}");

        // The type field picks the subclass, so this cast holds only for vk_taxi input.
        SuperAppWidgetVKTaxi widget = (SuperAppWidgetVKTaxi) SuperAppWidget.Companion.parse(json);

        assertEquals("Taxi", widget.getTitle());
        // The ride's logo string "home" becomes the HOME constant and is exposed as the image.
        assertEquals(VKTaxiRide.Logo.HOME, widget.getRides().get(0).getImage());
        // An empty update_options object still produces a non-null value.
        assertTrue(widget.getUpdateOptions() != null);
        assertNull(SuperAppWidget.Companion.parse(new JSONObject("{\"type\":\"unknown\"}")));
    }

    @Test
    public void buttonActionFallsBackToDefaultTarget() throws Exception {
        WidgetButton button = WidgetButton.CREATOR.parse(new JSONObject(
                "{\"title\":\"Open\",\"action\":{\"type\":\"open_url\",\"url\":\"https://127.0.0.1/\",\"target\":\"bogus\"}}"));

        // The target "bogus" matches no constant, so default_ is used instead of a parse failure.
        assertEquals(WebActionOpenUrl.Target.default_, ((WebActionOpenUrl) button.getAction()).getTarget());
    }
}
