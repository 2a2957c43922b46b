package ru.pelraro.ui.fragments.mailbox.plates.fines;

import ru.pelraro.ui.fragments.mailbox.plates.MailPlate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus;

/**
 * Adds fine display and paying on top of the common plate contract.
 */
public interface FinesPlate extends MailPlate {

    public interface FinesPlateView extends PlateView {
        void showUpdatingStatus();

        /**
         * Payment state depends on both the paid flag and isGisNumberValid, passed together.
         */
        void setPaymentState(boolean isPaid, boolean isGisNumberValid);

        void showFine(FineInfo fineInfo);

        void showActionView(boolean isPaid, PaymentStatus.ActionView actionView);

        /**
         * Whether the plate on screen is the old fines plate, not the redesigned one.
         */
        boolean isOldPlate();
    }

    void onCheckFinesClicked();

    void onShowPhotosClicked();
}
