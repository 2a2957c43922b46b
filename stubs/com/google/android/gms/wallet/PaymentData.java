// Stand-in for the Play services wallet SDK, which no registry serves: no result intent carries payment data.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
    private PaymentData() {
    }

    public static PaymentData getFromIntent(Intent data) {
        return null;
    }

    public String toJson() {
        return "{}";
    }
}
