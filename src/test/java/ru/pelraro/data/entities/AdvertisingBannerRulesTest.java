/*
 * Checks AdvertisingBanner's sender pattern, and how AdsStatistic.ActionType is parsed and
 * visited. A banner without a pattern accepts any sender, null included; once a pattern is set, it
 * must match the whole sender, and a null sender no longer passes. ActionType.from maps names to
 * constants and anything else to UNKNOWN, and the KIND visitor tells which types count once and
 * which repeat.
 */
package ru.pelraro.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingBannerRulesTest {

    /**
     * Returns a label per visitor branch, so the asserts can tell which branch a type took.
     */
    private static final AdsStatistic.ActionType.Visitor<String> KIND = new AdsStatistic.ActionType.Visitor<String>() {
        public String oneTimeVisitor() { return "once"; }
        public String multipleVisitor() { return "many"; }
    };

    @Test
    public void senderPatternMustMatchTheWholeSender() {
        AdvertisingBanner banner = new AdvertisingBanner();
        assertTrue(banner.isSenderExist(null));
        banner.setSenderPattern("news@.*\\.ru");
        assertTrue(banner.isSenderExist("news@shop.ru"));
        // The pattern matches the tail of this sender, but the whole sender must match, so the
        // leading word makes it fail.
        assertFalse(banner.isSenderExist("hot news@shop.ru"));
        assertFalse(banner.isSenderExist(null));
    }

    @Test
    public void actionTypesParseByNameAndOnlyClicksRepeat() {
        // The mixed-case name maps to ONDEEPLINKCLICK, while an unknown name such as swipe gives
        // UNKNOWN.
        assertEquals(AdsStatistic.ActionType.ONDEEPLINKCLICK, AdsStatistic.ActionType.from("onDeepLinkClick"));
        assertEquals(AdsStatistic.ActionType.UNKNOWN, AdsStatistic.ActionType.from("swipe"));
        assertEquals("many", AdsStatistic.ActionType.CLICK.accept(KIND));
        assertEquals("once", AdsStatistic.ActionType.SHOWNONSCROLL.accept(KIND));
    }
}
