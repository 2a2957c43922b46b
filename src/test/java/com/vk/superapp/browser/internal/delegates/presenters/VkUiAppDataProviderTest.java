/*
 * Builds the load link from a parsed app with id 7 and checks its ending before and after a
 * community id and a location are set.
 */
package com.vk.superapp.browser.internal.delegates.presenters;

import static org.junit.Assert.assertTrue;

import com.vk.superapp.api.dto.app.WebApiApplication;
import com.vk.superapp.browser.internal.delegates.data.VkUiData;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The link of a mini app names the community only when there is one, and ends with the location.
 */
@RunWith(RobolectricTestRunner.class)
public class VkUiAppDataProviderTest {

    @Test
    public void linkNamesCommunityOnlyWhenSetAndEndsWithLocation() throws Exception {
        WebApiApplication app = WebApiApplication.CREATOR.parse(new JSONObject().put("id", 7).put("title", "T"));
        VkUiAppDataProvider provider = new VkUiAppDataProvider(new VkUiData.App(app, null, null, null, null));

        assertTrue(provider.getLinkToLoad(), provider.getLinkToLoad().endsWith("/app7"));
        // The app is changed after the provider was built, yet the link changes too, so it is not
        // fixed at construction. With ids 7 and 3 it ends in /app7_3, and the location is then
        // appended unchanged.
        app.setCommunityId(3);
        provider.setLocation("#start");
        assertTrue(provider.getLinkToLoad(), provider.getLinkToLoad().endsWith("/app7_3#start"));
    }
}
