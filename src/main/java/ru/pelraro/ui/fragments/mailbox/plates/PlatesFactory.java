/*
 * Creates the plate objects themselves, and inherits whatever ChooserFactory declares. The plates
 * for abandoned cart, moneta, mobile payment and fines take their view or listener, a PlateData, a
 * Context and the PlaceOfShowing. The receipt plate takes a ReceiptPlateSource in place of
 * PlateData.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import android.content.Context;

import ru.pelraro.googlepay.presenter.ChooserFactory;
import ru.pelraro.ui.fragments.mailbox.plates.abandonedCart.AbandonedCartPlate;
import ru.pelraro.ui.fragments.mailbox.plates.fines.FinesPlate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments.PaymentsPlate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.SnippetPlate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.snippet.SnippetPlateController;
import ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment.MobilesPaymentMailPlate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaPlate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptPlate;

public interface PlatesFactory extends ChooserFactory {
    AbandonedCartPlate createAbandonedCartPlate(AbandonedCartPlate.AbandonedCartPlateView abandonedCartPlateView, MailPlate.PlateData plateData, Context context, PlaceOfShowing placeOfShowing);

    /**
     * Moneta also takes a MonetaCategorySource, placed between the data and the context.
     */
    MonetaPlate createMonetaPlate(MonetaPlate.MonetaPlateView monetaPlateView, MailPlate.PlateData plateData, MonetaPlate.MonetaCategorySource monetaCategorySource, Context context, PlaceOfShowing placeOfShowing);

    MobilesPaymentMailPlate createMobilePaymentPlate(MobilesPaymentMailPlate.MobilesPaymentPlateListener mobilesPaymentPlateListener, MailPlate.PlateData plateData, Context context, PlaceOfShowing placeOfShowing);

    /**
     * The mail list plates need no Context or PlateData. They take only a formatter, or a listener
     * for the list item controller.
     */
    SnippetPlate createMailsListPlate(SnippetPlate.SnippetFormatter snippetFormatter);

    SnippetPlateController createMailsListItemPlate(SnippetPlateController.SnippetPlateListener snippetPlateListener);

    PaymentsPlate createMailsPaymentsPlate(PaymentsPlate.PaymentsFormatter paymentsFormatter);

    ReceiptPlate createReceiptPlate(ReceiptPlate.ReceiptPlateView receiptPlateView, ReceiptPlate.ReceiptPlateSource receiptPlateSource, Context context, PlaceOfShowing placeOfShowing);

    FinesPlate createFinesPlate(FinesPlate.FinesPlateView finesPlateView, MailPlate.PlateData plateData, Context context, PlaceOfShowing placeOfShowing);
}
