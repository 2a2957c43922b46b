/*
 * Checks that BonusParser turns one bonus JSON object into a Bonus with its promo code, partner
 * and shops. It also checks that the parser gives null when the object is null, when a required
 * part is missing, or when a date is not in year-month-day form. bonusJson builds the full object,
 * so each test varies only the end date or removes a key.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.bonus.model.Bonus;

@RunWith(RobolectricTestRunner.class)
public class BonusParserTest {

    /**
     * dateTo is pasted into the JSON as given, so a wrongly formatted date reaches the parser
     * unchanged.
     */
    private static JSONObject bonusJson(String dateTo) throws Exception {
        return new JSONObject("{\"short_description\":\"-10%\",\"long_description\":\"Ten off\","
                + "\"promo_image\":\"http://127.0.0.1/cover.png\",\"date_from\":\"2020-01-02\","
                + "\"date_to\":\"" + dateTo + "\",\"discount\":\"10\","
                + "\"promo_code\":{\"id\":7,\"code\":\"ABC\",\"bar_code\":\"http://127.0.0.1/bar.png\"},"
                + "\"partner\":{\"logo\":\"http://127.0.0.1/logo.png\",\"title\":\"Shop Co\","
                + "\"shops\":[{\"short_address\":\"Main st\",\"long_address\":\"1 Main st\",\"hours\":\"9-18\"}]}}");
    }

    @Test
    public void readsTheBonusWithCodePartnerAndShops() throws Exception {
        Bonus bonus = new BonusParser().parse(bonusJson("2020-02-03"));
        assertEquals("-10%", bonus.getDiscountDescription());
        assertEquals("Ten off", bonus.getDescription());
        assertEquals(7L, bonus.getPromoCode().getId());
        assertEquals("http://127.0.0.1/bar.png", bonus.getPromoCode().getBarcodeUrl());
        assertEquals("Shop Co", bonus.getPartner().getTitle());
        // Shops come from the partner's shops array, in array order.
        assertEquals("9-18", bonus.getPartner().getShops().get(0).getHours());
        // The start date is read from date_from, 2020-01-02, whose day is 2.
        assertEquals(2, bonus.getStartDate().getDate());
    }

    @Test
    public void missingFieldOrBadDateGivesNull() throws Exception {
        // A day.month.year end date makes the whole bonus null rather than leaving just that date
        // empty.
        assertNull(new BonusParser().parse(bonusJson("03.02.2020")));
        JSONObject json = bonusJson("2020-02-03");
        json.remove("promo_code");
        assertNull(new BonusParser().parse(json));
        // The cast selects the JSONObject overload of parse for the null argument.
        assertNull(new BonusParser().parse((JSONObject) null));
    }
}
