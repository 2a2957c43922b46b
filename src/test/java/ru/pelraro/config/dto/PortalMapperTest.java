/*
 * Checks how the portal mapper reads the switcher mode string.
 */
package ru.pelraro.config.dto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.AppSettings;

public class PortalMapperTest {

    /**
     * Builds portal settings with a maximum fragment count of 4 and returns only the mapped
     * switcher mode.
     */
    private static Configuration.Portal.SwitcherMode mode(String value) {
        return new PortalMapper().map(Settings.of(AppSettings.Config.PortalSettings.class,
                "getMaxFragmentsCount", 4, "getSwitcherMode", value)).getSwitcherMode();
    }

    @Test
    public void switcherModeIgnoresCaseAndFallsBackToManual() {
        // Mixed-case "Force" still gives FORCE, while the unrecognised "auto" falls back to
        // MANUAL.
        assertEquals(Configuration.Portal.SwitcherMode.FORCE, mode("Force"));
        assertEquals(Configuration.Portal.SwitcherMode.MANUAL, mode("auto"));
    }
}
