/*
 * Presenter contract for choosing a payment method. It takes commands for loading, errors, retry,
 * back and cancel, and accepts the chosen PaymentInfo. The final PaymentState goes back through
 * the nested ResultCallback2.
 */
package ru.pelraro.googlepay.presenter;

import ru.pelraro.googlepay.model.PaymentInfo;
import ru.pelraro.googlepay.model.PaymentState;

public interface PaymentChooserPresenter {
    void showError(String errorDescription);

    void onBack();

    void hideLoading();

    void onRetry();

    void showLoading();


    /**
     * Receives the resulting payment state.
     */
    interface ResultCallback2 {
        void onResult(PaymentState result);
    }

    void setPaymentMethod(PaymentInfo paymentInfo);

    void onCancel();

    void onPaymentChooserCancelled(String sessionId);
}
