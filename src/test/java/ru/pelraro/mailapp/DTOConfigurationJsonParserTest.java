/*
 * Checks that DTOConfigurationJsonParser turns a JSON object's sticker packs into the
 * configuration's galleries, and that a JSON object without "config" fails with
 * RequiredFieldException.
 */
package ru.pelraro.mailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DTOConfigurationJsonParserTest {

    /**
     * The parser's error callback takes a config name, a parameter and a message; here it ignores
     * all three.
     */
    private final DTOConfigurationJsonParser parser =
            new DTOConfigurationJsonParser((configName, parameter, message) -> { });

    @Test
    public void stickerPacksBecomeGalleries() throws Exception {
        // One pack, "pack_1", with one sticker becomes the first gallery, whose first image
        // carries the sticker's imageUrl.
        AppSettings settings = parser.parse(new JSONObject("{\"config\": {}, \"stickers\": [{\"name\": \"pack_1\","
                + " \"thumbnailUrl\": \"t.png\", \"stickers\": [{\"imageUrl\": \"a.png\"}]}]}"));

        List<AppSettings.Config.Gallery> galleries = settings.getConfig().getGalleries();
        assertEquals("pack_1", galleries.get(0).getName());
        assertEquals("a.png", galleries.get(0).getImages().get(0).getImageUrl());
    }

    @Test
    public void missingConfigIsARequiredField() {
        assertThrows(RequiredFieldException.class, () -> parser.parse(new JSONObject("{\"stickers\": []}")));
    }
}
