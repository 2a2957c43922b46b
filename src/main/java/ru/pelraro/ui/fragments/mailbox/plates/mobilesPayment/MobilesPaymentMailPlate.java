/*
 * Mail plate for mobile payments with pay and receipt actions; its listener, a plate view, is
 * handed a MobilesPaymentViewModel to show.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment;

import ru.pelraro.ui.fragments.mailbox.plates.MailPlate;

public interface MobilesPaymentMailPlate extends MailPlate {

    void onPayClick();

    void showReceipt();

    interface MobilesPaymentPlateListener extends MailPlate.PlateView {

        void showMobilesPayment(MobilesPaymentViewModel mobilesPaymentViewModel);

    }

}
