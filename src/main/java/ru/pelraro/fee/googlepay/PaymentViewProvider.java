/*
 * Gives callers access to the PaymentView that payment code drives.
 */
package ru.pelraro.fee.googlepay;

public interface PaymentViewProvider {
   PaymentView getView();
}
