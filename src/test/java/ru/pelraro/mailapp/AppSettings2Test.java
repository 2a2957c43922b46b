/*
 * Checks AppSettings2: merge keeps the receiver's set values and fills only unset ones from the
 * other settings, at the top level and in the nested Config, and an unset Config reads locked and
 * compact as false.
 */
package ru.pelraro.mailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class AppSettings2Test {

    @Test
    public void mergeKeepsSetValuesAndTakesAbsentOnesFromOther() {
        AppSettings2 newer = new AppSettings2();
        newer.setVersion("new");
        ((AppSettings2.Config) newer.getConfig()).setVisible(false);
        ((AppSettings2.Config) newer.getConfig()).setSupportUrl("new");
        AppSettings2 older = new AppSettings2();
        older.setVersion("old");
        older.setSource("kept");
        AppSettings2.Config olderConfig = (AppSettings2.Config) older.getConfig();
        olderConfig.setVisible(true);
        olderConfig.setCountry("it");
        olderConfig.setSupportUrl("old");
        olderConfig.setGlideCacheSizeKb(1);

        newer.merge(older);

        assertEquals("new", newer.getVersion());
        assertEquals("kept", newer.getSource());
        // Newer's false wins over older's true, so an explicitly set false is not treated as
        // unset.
        assertEquals(Boolean.FALSE, newer.getConfig().getVisible());
        assertEquals("it", newer.getConfig().getCountry());
        assertEquals("new", newer.getConfig().getSupportUrl());
        assertEquals(1, newer.getConfig().getGlideCacheSizeKb());
    }

    @Test
    public void unsetLockedAndCompactReadFalse() {
        AppSettings2.Config config = new AppSettings2.Config();

        // A fresh Config has neither flag set, and both getters answer false instead of failing.
        assertFalse(config.isLocked());
        assertFalse(config.isCompact());
    }
}
