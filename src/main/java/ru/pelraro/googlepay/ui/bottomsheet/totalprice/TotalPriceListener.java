package ru.pelraro.googlepay.ui.bottomsheet.totalprice;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Target fragment of GooglePayTotalPriceDialog: hears its buttons and its cancel; each is ignored
 * unless overridden (the letter's screen goes on to the payment sheet on confirm and to the
 * plate's card payment on the bank card).
 */
public interface TotalPriceListener {
    default void onPayWithCardClicked(@Nullable Bundle externalExtras) {
    }

    default void onConfirmClicked() {
    }

    default void onTotalPriceDialogCancelled() {
    }
}
