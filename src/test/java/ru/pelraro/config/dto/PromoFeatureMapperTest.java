/*
 * Checks that the promo feature mapper drops configs whose location it does not recognise.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import ru.pelraro.mailapp.AppSettings;

public class PromoFeatureMapperTest {

    /**
     * Builds an enabled promo with no conditions; only the location differs between calls.
     */
    private static AppSettings.Config.IconLocation promo(String location) {
        return Settings.of(AppSettings.Config.IconLocation.class, "getName", "promo", "getLocation", location,
                "getText", "t", "getUrl", "u", "getIconUrl", "", "isEnabled", true,
                "getPromoFeatureConditions", Collections.emptyList());
    }

    @Test
    public void unknownLocationIsDropped() {
        // "MailView_Fragment" is kept and "nowhere" is dropped, leaving one config out of two.
        assertEquals(1, new PromoFeatureMapper().toPromoFeatureConfigs(
                Arrays.asList(promo("nowhere"), promo("MailView_Fragment"))).size());
    }
}
