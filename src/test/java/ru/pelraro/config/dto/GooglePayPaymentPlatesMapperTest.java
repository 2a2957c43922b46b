/*
 * Checks that GooglePayPaymentPlatesMapper reads the Google Pay settings and filters them. Unknown
 * plate names are dropped, repeated ones collapse, and custom filters whose pattern fails to
 * compile are left out.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GooglePayPaymentPlatesMapperTest {

    @Test
    public void badPatternsAndUnknownValuesDropOut() {
        // The plate list holds one unknown name and a repeat. "(" among the custom filters does
        // not compile.
        AppSettings.Config.GooglePay.Settings settings = Settings.of(AppSettings.Config.GooglePay.Settings.class,
                "getEnabledForPlates", Arrays.asList("mail_read", "foo", "mail_read"), "getGateway", "gw",
                "getFilterMerchants", "", "getCustomFilter", Arrays.asList("(", "shop.*"),
                "getMerchantsWithVisaSupport", Collections.emptyList(), "getMerchantsRequiredSubject", Collections.emptyList(),
                "getFee", Collections.emptyList());
        Configuration.GooglePayConfig config = new GooglePayPaymentPlatesMapper().map(Settings.of(AppSettings.Config.class,
                "getGooglePay", Settings.of(AppSettings.Config.GooglePay.class, "getSettings", settings)));
        // "foo" is dropped and the two "mail_read" entries become one MAIL_READ.
        assertEquals(Collections.singleton(Configuration.PlateLocation.MAIL_READ), config.getPlateLocations());
        assertEquals(Configuration.MerchantsFilter.ALL, config.getMerchantsFilter());
        // Only "shop.*" survives as a custom filter.
        assertEquals(1, config.getCustomFilter().size());
    }
}
