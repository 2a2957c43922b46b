// Stand-in for the Play services wallet SDK, which no registry serves: the payment sheet's answer, the card's
// token in the form the SDK's JSON gives it (paymentMethodData.tokenizationData.token).
package com.google.android.gms.wallet;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentData {
    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private final String mJson;

    private PaymentData(String json) {
        mJson = json;
    }

    static PaymentData ofCard(String cardToken) {
        try {
            return new PaymentData(new JSONObject().put("paymentMethodData", new JSONObject()
                    .put("tokenizationData", new JSONObject().put("token", cardToken))).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PAYMENT_DATA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return mJson;
    }
}
