/*
 * Checks how payment metadata is read. MailPaymentsMetaUtils.parsePaymentsMeta takes a JSON array
 * string, and MailPaymentsMetaParser.parse handles a single object. An object whose @type is not
 * payment gives null, an unknown status string maps to DEFAULT, and an empty array gives null.
 */
package ru.pelraro.data.cmd.server.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;

@RunWith(RobolectricTestRunner.class)
public class MailPaymentsMetaParserTest {

    @Test
    public void firstMetaOfALetterIsRead() throws Exception {
        MailPaymentsMeta meta = MailPaymentsMetaUtils.parsePaymentsMeta("[{\"@type\":\"payment\",\"status\":\"success\","
                + "\"skin\":\"fines\",\"payment_url\":\"https://pay\",\"photos\":[\"p1\",\"p2\"],"
                + "\"receipt_data\":{\"sum\":\"10\"},\"car_number\":\"A001\",\"amount\":null}]");
        assertEquals(MailPaymentsMeta.Status.SUCCESS, meta.getStatus());
        assertEquals("fines", meta.getSkin());
        assertEquals("", meta.getMerchant());
        assertEquals("https://pay", meta.getPaymentUrl());
        assertEquals(Arrays.asList("p1", "p2"), meta.getPhotos());
        // receipt_data becomes a map of strings, and photos becomes a list in array order.
        assertEquals(Collections.singletonMap("sum", "10"), meta.getReceiptData());
        assertEquals("A001", meta.getCarNumber());
        assertNull(meta.getAmount());
    }

    @Test
    public void unknownTypeOrStatus() throws Exception {
        // The type ticket is not payment, so no meta is built at all.
        assertNull(MailPaymentsMetaParser.parse(new JSONObject("{\"@type\":\"ticket\"}")));
        assertEquals(MailPaymentsMeta.Status.DEFAULT,
                MailPaymentsMetaParser.parse(new JSONObject("{\"@type\":\"payment\",\"status\":\"new\"}")).getStatus());
        assertNull(MailPaymentsMetaUtils.parsePaymentsMeta("[]"));
    }
}
