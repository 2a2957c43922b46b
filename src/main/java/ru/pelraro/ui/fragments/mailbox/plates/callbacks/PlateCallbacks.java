package ru.pelraro.ui.fragments.mailbox.plates.callbacks;

/**
 * Both calls open the given url: in the payment activity or in a custom tab.
 */
public interface PlateCallbacks {

    void openInPaymentActivity(String url);

    void openInCustomTab(String url);

}
