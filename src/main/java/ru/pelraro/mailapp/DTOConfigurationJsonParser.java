package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds AppSettings2 from a configuration document. The root must hold "config" and "stickers";
 * the sticker packs become the galleries of the config.
 */
public class DTOConfigurationJsonParser {

    private final ParsingConfigErrorListener errorListener;

    public DTOConfigurationJsonParser(ParsingConfigErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public AppSettings2 parse(JSONObject json) throws JSONException, RequiredFieldException {
        JSONObject configJson = required(json, "config").getJSONObject("config");
        JSONArray packs = required(json, "stickers").getJSONArray("stickers");
        AppSettings2 settings = new AppSettings2();
        AppSettings2.Config config = new AppSettings2.Config();
        List<AppSettings.Config.Gallery> galleries = new ArrayList<>();
        for (int i = 0; i < packs.length(); i++) {
            galleries.add(parseGallery(packs.getJSONObject(i)));
        }
        config.setGalleries(galleries);
        settings.setConfig(config);
        return settings;
    }

    private AppSettings.Config.Gallery parseGallery(JSONObject pack) throws JSONException, RequiredFieldException {
        AppSettings2.Config.Group2 gallery = new AppSettings2.Config.Group2();
        gallery.setName(required(pack, "name").getString("name"));
        gallery.setId(pack.optString("thumbnailUrl"));
        JSONArray stickers = required(pack, "stickers").getJSONArray("stickers");
        List<AppSettings.Config.Gallery.GalleryImage> images = new ArrayList<>();
        for (int i = 0; i < stickers.length(); i++) {
            AppSettings2.Config.Group2.ImageEntry image = new AppSettings2.Config.Group2.ImageEntry();
            image.setImageUrl(required(stickers.getJSONObject(i), "imageUrl").getString("imageUrl"));
            images.add(image);
        }
        gallery.setImages(images);
        return gallery;
    }

    private JSONObject required(JSONObject json, String key) throws RequiredFieldException {
        if (!json.has(key)) {
            throw new RequiredFieldException(key);
        }
        return json;
    }
}
