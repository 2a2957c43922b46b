package ru.pelraro.payments.bills;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaymentCenterAnalyticsTest {

    private static final PaymentCenterAnalytics ANALYTICS = PaymentCenterAnalytics.INSTANCE;

    @Test
    public void statusesFollowUnpaidCounts() {
        UnpaidBillsInfo info = new UnpaidBillsInfo(new UnpaidBillsInfo.PaidEntity(0, "0"),
                new UnpaidBillsInfo.PaidEntity(2, "300"));
        assertEquals("unpaid", ANALYTICS.getBillsStatus(info));
        assertEquals("paid", ANALYTICS.getFinesStatus(info));
    }

    @Test
    public void missingInfoOrFinesAreUnknown() {
        assertEquals("unknown", ANALYTICS.getBillsStatus(null));
        assertEquals("unknown", ANALYTICS.getFinesStatus(null));
        assertEquals("unknown", ANALYTICS.getFinesStatus(
                new UnpaidBillsInfo(null, new UnpaidBillsInfo.PaidEntity(0, "0"))));
    }
}
