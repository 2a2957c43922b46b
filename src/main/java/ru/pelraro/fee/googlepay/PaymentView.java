/*
 * View contract for a payment screen. It exposes the transaction state as a StateHolder of
 * PaymentState, and takes display commands for progress, retry, messages, cancellation,
 * transaction details and back navigation.
 */
package ru.pelraro.fee.googlepay;

import ru.pelraro.googlepay.model.PaymentState;
import ru.pelraro.googlepay.model.Transaction;
import ru.pelraro.arch.state.StateHolder;

public interface PaymentView {
    StateHolder<PaymentState> getTransactionState();
    void showProgress();
    void hideProgress();
    void showRetry();
    void showPaymentStarted();
    void onPaymentChooserCancelled(String sessionId);
    void showMessage(String status);
    void showTransactionCancelled();
    void showPaymentDetails(Transaction transaction);
    void onBackPressed();
}
