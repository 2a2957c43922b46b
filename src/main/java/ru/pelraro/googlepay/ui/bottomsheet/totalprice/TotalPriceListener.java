package ru.pelraro.googlepay.ui.bottomsheet.totalprice;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Target fragment of GooglePayTotalPriceDialog: hears its buttons and its cancel.
 */
public interface TotalPriceListener {
    void onPayWithCardClicked(@Nullable Bundle externalExtras);

    void onConfirmClicked();

    void onTotalPriceDialogCancelled();
}
