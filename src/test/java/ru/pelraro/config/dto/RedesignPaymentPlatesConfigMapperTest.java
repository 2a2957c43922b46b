/*
 * Maps redesigned payment plate settings and checks how plate names and the photos value are
 * filtered.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class RedesignPaymentPlatesConfigMapperTest {

    @Test
    public void keepsKnownPlatesOnceAndDisablesUnknownPhotos() {
        // Of the three names, "elsewhere" is unknown and "mail_read" appears twice, so one plate
        // is expected. "sometimes" is not a recognised photos value.
        Configuration.RedesignPaymentPlatesConfig config = new RedesignPaymentPlatesConfigMapper().toRedesignPaymentPlatesConfig(
                Settings.of(AppSettings.Config.RedesignPaymentPlatesSettings.class,
                        "getEnabledPaymentPlates", Arrays.asList("mail_read", "elsewhere", "mail_read"),
                        "isMapEnabled", true, "getMapZoom", 14, "getMapKey", "key", "getPhotos", "sometimes"));
        assertEquals(1, config.getEnabledPaymentPlates().size());
        assertEquals(true, config.isEnabled(Configuration.PlateLocation.MAIL_READ));
        // An unrecognised photos value gives DISABLED.
        assertEquals(Configuration.RedesignPaymentPlatesConfig.PhotosConfig.DISABLED, config.getPhotosConfig());
    }
}
