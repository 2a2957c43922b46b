// Stand-in for the Play services wallet SDK, which no registry serves: a payment sheet request built from JSON.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    private PaymentDataRequest() {
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest();
    }
}
