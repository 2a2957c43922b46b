/*
 * Runs the license agreement mapper under Robolectric on proxy-built settings. It checks how the
 * mapper handles a date it cannot parse and a newsletters checkbox value it does not recognise.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LicenseAgreementMapperTest {

    @Test
    public void badDateGivesNullAndUnknownCheckboxIsDisabled() {
        // Settings.of answers each named getter with the value that follows it. "soon" cannot be
        // read as a date, and "never" is not one of the checkbox values.
        AppSettings.Config.Account2 license = Settings.of(AppSettings.Config.Account2.class, "getAgreementDate", "soon",
                "getPrivacyUrl", "p", "getTermsUrl", "t", "getNewslettersCheckboxInitialDialog", "only_first_time",
                "getNewslettersCheckboxAgreementUpdatedDialog", "never");
        // The outer proxy answers only getLicenseAgreement, so any other getter it is asked for
        // returns null or false.
        Configuration.LicenseAgreementConfig config = new LicenseAgreementMapper().map(
                Settings.of(AppSettings.Config.class, "getLicenseAgreement", license));
        assertNull(config.getAgreementDate());
        assertEquals(Configuration.LicenseAgreementConfig.NewslettersCheckbox.ONLY_FIRST_TIME, config.getNewslettersCheckboxInitialDialog());
        // An unrecognised checkbox value falls back to DISABLED and does not throw.
        assertEquals(Configuration.LicenseAgreementConfig.NewslettersCheckbox.DISABLED, config.getNewslettersCheckboxAgreementUpdatedDialog());
    }
}
