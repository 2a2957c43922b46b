/*
 * Checks the string mapping of the payment meta enums. Every Status survives a round trip through
 * its JSON value, and an unknown or null value maps to DEFAULT. Type.fromValue returns null for an
 * unknown value and is case-sensitive, so PAYMENT in capitals is not found.
 */
package ru.pelraro.logic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MailPaymentsMetaTest {

    @Test
    public void statusReadsItsJsonValueAndFallsBackToDefault() {
        for (MailPaymentsMeta.Status status : MailPaymentsMeta.Status.values()) {
            assertEquals(status, MailPaymentsMeta.Status.fromValue(status.toJsonValue()));
        }
        assertEquals(MailPaymentsMeta.Status.SUCCESS, MailPaymentsMeta.Status.fromValue("success"));
        assertEquals(MailPaymentsMeta.Status.DEFAULT, MailPaymentsMeta.Status.fromValue("refunded"));
        assertEquals(MailPaymentsMeta.Status.DEFAULT, MailPaymentsMeta.Status.fromValue(null));
    }

    @Test
    public void unknownTypeIsNull() {
        assertEquals(MailPaymentsMeta.Type.PAYMENT, MailPaymentsMeta.Type.fromValue("payment"));
        assertNull(MailPaymentsMeta.Type.fromValue("PAYMENT"));
    }
}
