/*
 * Builds a PaymentChooserPresenter that reports its outcome to the given ResultCallback2.
 */
package ru.pelraro.googlepay.presenter;

public interface ChooserFactory {
    PaymentChooserPresenter createPresenter(PaymentChooserPresenter.ResultCallback2 callback);
}
