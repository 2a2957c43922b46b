package ru.pelraro.ui.fragments.mailbox.plates.callbacks;

/**
 * Both callbacks identify the plate only by its label string.
 */
public interface PlateCallbacks {

    void openInPaymentActivity(String label);

    void openInCustomTab(String label);

}
