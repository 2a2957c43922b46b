package ru.pelraro.ui.fragments.mailbox.plates.receipt;

import ru.pelraro.ui.fragments.mailbox.plates.MailPlate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus;

public interface ReceiptPlate extends MailPlate {

    void refresh();

    void onCloseClick();

    interface ReceiptPlateSource extends MailPlate.PlateData {
        String getReceiptText();
    }

    interface ReceiptPlateView extends MailPlate.PlateView {

        void showUpdatingState();

        void showPaidState(boolean hasReceipt);

        void openAttachPart(String partId);

        /**
         * The flag says whether the lawyers text is shown.
         */
        void showReceipt(ReceiptViewModel receiptViewModel, boolean visible);

        void hideLawyersText();

        /**
         * The action text is a boxed Integer, so the type admits null and callers may pass it.
         */
        void showAction(Integer actionText, PaymentStatus.ActionView actionView);

        void downloadFile(String url);

        boolean isReceiptShown();
    }
}
