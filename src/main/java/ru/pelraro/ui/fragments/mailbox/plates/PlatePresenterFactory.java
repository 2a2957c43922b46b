/*
 * Creates the delegates behind each plate type for a mail view. The abandoned cart, fines, mobile
 * payment, moneta and receipt creators all take the same MailPlateHost, PlateViewOwner,
 * FragmentActivity and PlatesFactory, so one caller can build every delegate from one shared
 * context and plate factory.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentPlate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateDelegate;

public interface PlatePresenterFactory {
    AbandonedCartViewDelegate createAbandonedCartPresenter(MailPlatesPresenter.MailPlateHost mailPlateHost, MailPlatesPresenter.PlateViewOwner plateViewOwner, FragmentActivity fragmentActivity, PlatesFactory platesFactory);

    FinesViewDelegate createFinesPresenter(MailPlatesPresenter.MailPlateHost mailPlateHost, MailPlatesPresenter.PlateViewOwner plateViewOwner, FragmentActivity fragmentActivity, PlatesFactory platesFactory);

    MobilesPaymentPlate createMobilePaymentPresenter(MailPlatesPresenter.MailPlateHost mailPlateHost, MailPlatesPresenter.PlateViewOwner plateViewOwner, FragmentActivity fragmentActivity, PlatesFactory platesFactory);

    /**
     * Moneta also needs a TransactionCategorySource, and receipt an AttachOwner, each placed
     * before the PlatesFactory argument.
     */
    MonetaViewDelegate createMonetaPresenter(MailPlatesPresenter.MailPlateHost mailPlateHost, MailPlatesPresenter.PlateViewOwner plateViewOwner, FragmentActivity fragmentActivity, MonetaViewDelegate.TransactionCategorySource transactionCategorySource, PlatesFactory platesFactory);

    /**
     * Unlike the other creators, this one needs only the MailViewFragment and returns a
     * TaxiPlateDelegate.
     */
    TaxiPlateDelegate createPlatesDisplay(MailViewFragment mailViewFragment);

    ReceiptViewDelegate createReceiptPresenter(MailPlatesPresenter.MailPlateHost mailPlateHost, MailPlatesPresenter.PlateViewOwner plateViewOwner, FragmentActivity fragmentActivity, ReceiptViewDelegate.AttachOwner attachOwner, PlatesFactory platesFactory);
}
