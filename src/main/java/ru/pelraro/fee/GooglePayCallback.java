/*
 * Callback that receives the events of a payment flow. These are fee results, either from a server
 * or computed locally, and their errors; user actions such as choosing a method, buying, falling
 * back to card or cancelling dialogs; receipt of a token; and the final success or failure. Most
 * events carry a single string.
 */
package ru.pelraro.fee;

public interface GooglePayCallback {

    void onTransactionReset(String action, String label);

    void onFeeReceiveError(String error);

    void onFeeReceivedFromServer(String fee);

    void onFeeCalculatedLocally(String fee);

    void onBuyWithGoogleClicked(String sessionId);

    void onTokenFromGoogleReceived(String status);

    void onPayWithCardFallbackClicked(String sessionId);

    void onPaymentFailed(String reason);

    void onPaymentSuccessful(String sessionId);

    void onPaymentMethodSelected(String tarifficatorId, String operationType, String sessionId);

    void onTransactionStarted(String message);

    void onPaymentChooserCancelled(String reason);

    void onGooglePayTotalPriceDialogCancelled(String sessionId);

    void onLocalFeeError(String error);
}
