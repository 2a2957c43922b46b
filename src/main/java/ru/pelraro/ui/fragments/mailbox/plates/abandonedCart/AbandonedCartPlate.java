package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart;

import ru.pelraro.ui.fragments.mailbox.plates.MailPlate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus;

/**
 * Adds a cart view and onShowOrderClicked on top of the common plate contract.
 */
public interface AbandonedCartPlate extends MailPlate {

    public interface AbandonedCartPlateView extends PlateView {
        /**
         * Shows the payment as in progress, while it awaits its check.
         */
        void showPaymentInProgress();

        void showPaidState(boolean hasReceipt);

        void showCart(AbandonedCartViewModel viewModel);

        void showActionState(PaymentStatus.ActionView actionView);

        boolean isShown();
    }

    void onShowOrderClicked();
}
