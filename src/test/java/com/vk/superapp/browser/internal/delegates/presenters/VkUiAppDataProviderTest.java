package com.vk.superapp.browser.internal.delegates.presenters;

import static org.junit.Assert.assertEquals;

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

        assertEquals("https://vk.com/app7", provider.getLinkToLoad());
        app.setCommunityId(3);
        provider.setLocation("#start");
        assertEquals("https://vk.com/app7_3#start", provider.getLinkToLoad());
    }
}
