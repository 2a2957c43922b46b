package ru.pelraro.presenter;

import android.content.Context;

import ru.pelraro.logic.content.AccessErrorListener;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.marusia.ClickHandler;
import ru.pelraro.ui.MailboxProfileListener;
import ru.pelraro.ui.account.AccountPresenter;
import ru.pelraro.ui.account.selection.AccountLabelView;
import ru.pelraro.ui.ads.presenter.AdsPresenter;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.addressbook.presenter.ContactActionsView;
import ru.pelraro.ui.addressbook.presenter.ContactListView;
import ru.pelraro.ui.bonus.view.BonusView;
import ru.pelraro.ui.cloud.callback.CloudItemCallback;
import ru.pelraro.ui.confirm.ConfirmView;
import ru.pelraro.ui.folders.actions.contract.FolderActionsView;
import ru.pelraro.ui.folders.analytics.contract.FolderListContract;
import ru.pelraro.ui.fragments.mailbox.MailContentProvider;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPlateCallbacks;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateView;
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter;
import ru.pelraro.ui.photos.PhotoContract;
import ru.pelraro.ui.popup.accs.AccountsPopup2;
import ru.pelraro.ui.popup.email.NewEmailPopupView;
import ru.pelraro.ui.portal.hints.PortalHintsMarker;
import ru.pelraro.ui.portal.promo.PromoCallbacks;
import ru.pelraro.ui.presentation.ContactsEditView;
import ru.pelraro.sharing.ShareView;

/**
 * Single factory for screen components. Each method builds a view, presenter or callback around
 * the listeners the caller passes, and createComponent comes from ComponentFactory.
 */
public interface ScreenComponentFactory extends ComponentFactory {
    AccountPresenter createAccountChooserPresenter(AccountPresenter.Listener accPresListener, MailboxProfileListener profileListener);

    AccountLabelView createAccountSelection(AccountLabelView.AccountLabelListener listener);

    AccountsPopup2 createAccountsPopup(AccountsPopup2.AccountsPopupCallbacks accsPopupCallbacks, MailboxProfileListener profileListener);

    AdsPresenter createAdsPresenter(AdsPresenter.AdsView adsView);

    AttachesPlateCallbacks createAttachesPreviewPresenter();

    BonusView createBonusPresenter(BonusView.Callbacks callbacks);

    ClickHandler createPresenter(ClickHandler.ProgressView progressView);

    /**
     * The only creator here that also takes a Context.
     */
    CloudItemCallback createPresenter(CloudItemCallback.CloudItemListener cloudItemListener, Context context);

    ContactActionsView createContactActions(ContactActionsView.Listener contactActionsCallbacks, ContactInfo contactInfo);

    /**
     * The address book of the device's contacts. This and createContactListAlt share parameters and
     * return type, so a call site picks one only by method name.
     */
    ContactListView create(ContactListView.AddressBookView addressBookView, ContactListView.PermissionChecker permissionChecker);

    /**
     * The address book of the account's contacts on the server; same signature as create.
     */
    ContactListView createContactListAlt(ContactListView.AddressBookView addressBookView, ContactListView.PermissionChecker permissionChecker);

    /**
     * The trailing boolean is passed unnamed; check what each implementation does with it before
     * changing a call.
     */
    ContactsEditView createContactsEdit(ContactsEditView.ContactsEditViewCallbacks callbacks, EditOperation editOperation, boolean z);

    /**
     * The parameter is a ConfirmListener even though it is named confirmView.
     */
    ConfirmView createConfirmView(ConfirmView.ConfirmListener confirmView);

    FolderActionsView createPresenter(FolderActionsView.FolderActionsListener folderActionsListener);

    FolderListContract createFolderList(FolderListContract.View2 folderListView, FolderListContract.MetaThreadListener metaThreadListener);

    NewEmailPopupView createNewEmailPopup(NewEmailPopupView.NewEmailPopupViewCallbacks newEmailPopupViewCallbacks);

    PaymentsSectionPresenter createPresenter(PaymentsSectionPresenter.PaymentsSectionView2 paymentsSection);

    /**
     * url is the address of the image the viewer loads.
     */
    PhotoContract createImageViewerPresenter(PhotoContract.ImageViewerView imageViewerView, PhotoContract.UriProvider uriProvider, String url);

    PortalHintsMarker createPortalHints(AccessErrorListener accessErrorListener);

    /**
     * Hands the screen's access error listener to the factory, which starts the portal hints
     * presenter with it (createPortalHints), so the portal's auth failures reach the screen.
     */
    void setAccessErrorListener(AccessErrorListener accessErrorListener);

    PromoCallbacks createPromoPresenter(PromoCallbacks.PromoActions promoActions);

    SmartReplyListener createFastReplyPresenter(SmartReplyListener.OnSmartReplySelected onSmartReplySelected);

    /**
     * The smart replies of a letter in the list come from the same presenter as the fast reply's.
     */
    default SmartReplyListener createSmartReplyPresenter(SmartReplyListener.OnSmartReplySelected onSmartReplySelected) {
        return createFastReplyPresenter(onSmartReplySelected);
    }

    TaxiPlateView createTaxiPlate(TaxiPlateView.TaxiPlateListener taxiPlateListener, MailContentProvider mailContentProvider);

    ShareView createSharePresenter(ShareView.Callbacks callbacks);
}
