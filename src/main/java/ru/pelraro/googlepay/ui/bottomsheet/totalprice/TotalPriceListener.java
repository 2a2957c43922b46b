package ru.pelraro.googlepay.ui.bottomsheet.totalprice;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Target fragment of GooglePayTotalPriceDialog: hears its buttons and its cancel. The mail
 * fragments that host the dialog act on none of them, so each is ignored unless overridden.
 */
public interface TotalPriceListener {
    default void onPayWithCardClicked(@Nullable Bundle externalExtras) {
    }

    default void onConfirmClicked() {
    }

    default void onTotalPriceDialogCancelled() {
    }
}
