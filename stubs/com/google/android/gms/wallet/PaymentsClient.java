// Stand-in for the Play services wallet SDK, which no registry serves: the device is not ready to pay unless a
// test's own call readies it (a card whose token the payment sheet answers); no payment completes here.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    /** The token of the ready card; null: not ready. */
    private static String sCardToken;

    /** For a test only: the device is ready to pay with a card of this token (null: not ready). */
    public static void setReadyToPay(String cardToken) {
        sCardToken = cardToken;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(sCardToken != null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return sCardToken == null ? Tasks.forException(new ApiException(Status.RESULT_CANCELED))
                : Tasks.forResult(PaymentData.ofCard(sCardToken));
    }
}
