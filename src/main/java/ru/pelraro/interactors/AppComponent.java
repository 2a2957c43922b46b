/*
 * Gathers the app's feature entry points behind one interface. Because it extends
 * DynamicFeatureProvider, the same object also supplies the dynamic-feature installer. Most
 * members are getters without arguments that return a feature contract, such as contacts,
 * accounts, ads, payment actions, the fee calculator, folders, address book, cloud and the payment
 * section. Three members take arguments and build an object for them: createEditPresenter,
 * createContactCard and createImageViewer.
 */
package ru.pelraro.interactors;

import ru.pelraro.calculator.FeeCalculatorSource;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.marusia.MarusiaViewModel;
import ru.pelraro.ui.addressbook.contract.AddressBookContract;
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.cloud.contract.CloudContract;
import ru.pelraro.ui.folders.actions.contract.PaymentFeaturesSource;
import ru.pelraro.ui.folders.copy.CopyFoldersContract;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenterView;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentActions;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlatePresenter;
import ru.pelraro.ui.paymentsection.PaymentsSectionViewModel;
import ru.pelraro.ui.photos.PhotoSelectionView;
import ru.pelraro.ui.portal.auth.AuthFailureSource;
import ru.pelraro.ui.portal.promo.PortalOptionInteractor;
import ru.pelraro.ui.presentation.OperationModel;
import ru.pelraro.ui.webview.AttachLoader;

public interface AppComponent extends DynamicFeatureProvider {
    MostPriorityContactsView getMostPriorityContactsComponent();

    AccountInfoProvider getSubComponent();
    PortalOptionInteractor getPromoProvider();
    TaxiPlatePresenter getPlatesComponent();
    AdsView getAdsComponent();


    FastReplyPresenterView getFastReplyComponent();
    PaymentActions getPaymentActions();
    FeeCalculatorSource getFeeCalculator();

    AccountsView getMailboxComponent();
    CopyFoldersContract getCopyFoldersComponent();
    /**
     * Shares its return type with getAddressBookSelector, so callers pick one of two separate
     * AddressBookContract entry points by method, not by type.
     */
    AddressBookContract getSecondaryAddressBookSelector();
    AddressBookContract getAddressBookSelector();
    MarusiaViewModel getMarusiaComponent();
    CloudContract getCloudComponent();
    PaymentsSectionViewModel getPaymentSection();

    /**
     * Builds an OperationModel for the given EditOperation; the boolean is passed through as
     * forCreation.
     */
    OperationModel createEditPresenter(EditOperation operation, boolean forCreation);
    /**
     * Its State reports only whether other accounts hold unread messages.
     */
    UnreadStateSource getUnreadStateSource();

    AddressBookViewModel createContactCard(ContactInfo mSelectedContact);

    AttachLoader getAttachLoader();

    AuthFailureSource getPortalRouter();
    /**
     * Builds an image viewer for the image url, using the given image loader.
     */
    PhotoSelectionView createImageViewer(String imageUrl, ImageLoader imageLoader);

    PaymentFeaturesSource getFolderActionsComponent();
}
