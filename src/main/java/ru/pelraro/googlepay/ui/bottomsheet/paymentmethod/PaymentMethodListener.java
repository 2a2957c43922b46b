package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod;

import android.os.Bundle;

/**
 * Receives the outcome of the payment method dialog, with the extras its caller gave it.
 */
public interface PaymentMethodListener {
    void onPaymentMethodSelected(PaymentMethod method, Bundle extras);

    default void onPaymentMethodSelectionCancelled(Bundle extras) {
    }
}
