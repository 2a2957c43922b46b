/*
 * Checks that a refresh-after-scanner value the mapper does not recognise maps to NONE.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class PaymentCenterSettingsMapperTest {

    @Test
    public void unknownRefreshValueMeansNone() {
        // Only getRefreshWebviewAfterScanner is checked here; "ALL" is expected to be
        // unrecognised, and the URL and the limits of 99 are not asserted.
        Configuration.PaymentCenterSettings settings = new PaymentCenterSettingsMapper().map(Settings.of(AppSettings.Config.Link2.class,
                "getUrl", "https://pay.example", "getFinesLimit", 99, "getBillsLimit", 99, "getRefreshWebviewAfterScanner", "ALL"));
        assertEquals(Configuration.PaymentCenterSettings.RefreshWebViewConfig.NONE, settings.getRefreshWebViewConfig());
    }
}
