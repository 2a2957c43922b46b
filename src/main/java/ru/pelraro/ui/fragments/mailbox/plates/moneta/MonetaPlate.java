/*
 * Mail plate contract for a payment: the plate takes refresh, payment center, pay, Google Pay and
 * receipt requests, and its MonetaPlateView shows a MonetaViewModel, the paid state, a status or
 * progress.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus;

public interface MonetaPlate extends MailPlate {

    void refresh();

    void openPaymentCenter();

    void onPayClick();

    void onGooglePayClick();

    void showReceipt();

    interface MonetaPlateView extends MailPlate.PlateView {

        void showPaidState(boolean hasReceipt);

        void showPayment(MonetaViewModel viewModel);

        /**
         * Status arrives as a PaymentStatus.ActionView, the same type the receipt plate's showAction
         * takes.
         */
        void setStatus(PaymentStatus.ActionView statusContent);

        void showPaymentInProgress();
    }

    /**
     * Supplies the transaction category for the payment.
     */
    interface MonetaCategorySource {
        MailItemTransactionCategory getCategory();
    }
}
