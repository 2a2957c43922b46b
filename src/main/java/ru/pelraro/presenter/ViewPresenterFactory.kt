/*
 * Implements ScreenComponentFactory by building a new presenter on every call and pairing the
 * caller's view or listener with dependencies held in constructor fields. Chief among these is the
 * AppComponent interactor factory, which nearly every presenter receives; analytics, the data
 * manager, configuration and the others are passed only where a presenter takes them. Nothing is
 * cached except the portal hints presenter, which setAccessErrorListener keeps in a field until a
 * later call replaces it. Several builders read configurationRepository.configuration when they
 * run rather than at construction.
 */
package ru.pelraro.presenter

import android.app.Activity
import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.bonus.BonusManager
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureContract.View as DynamicFeatureView
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.interactors.AppComponent
import ru.pelraro.interactors.FeatureFlags
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CloudAccountChecker
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.share.IntentProcessorFactory
import ru.pelraro.marusia.ClickHandler
import ru.pelraro.marusia.MarusiaPresenterImpl
import ru.pelraro.payments.ScannerFeatureHolder
import ru.pelraro.payments.scanner.ScannerNavigator
import ru.pelraro.payments.scanner.ScannerPresenter
import ru.pelraro.payments.scanner.ScannerPresenterImpl
import ru.pelraro.portal.SessionCallbacks as PortalManager
import ru.pelraro.sharing.SharePresenter
import ru.pelraro.sharing.ShareView
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.account.AccountPresenter
import ru.pelraro.ui.account.AccountSelectionPresenter
import ru.pelraro.ui.account.selection.AccountLabelView
import ru.pelraro.ui.account.selection.AccountSelectionDelegate
import ru.pelraro.ui.addressbook.interactors.contacts.LocalContactsProvider
import ru.pelraro.ui.addressbook.interactors.contacts.RemoteContactsProvider
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.ContactActionsPresenter
import ru.pelraro.ui.addressbook.presenter.ContactActionsView
import ru.pelraro.ui.addressbook.presenter.ContactListPresenter
import ru.pelraro.ui.addressbook.presenter.ContactListView
import ru.pelraro.ui.ads.presenter.AdsPresenter
import ru.pelraro.ui.ads.presenter.AdsPresenterImpl
import ru.pelraro.ui.bonus.presenter.BonusPresenter
import ru.pelraro.ui.bonus.view.BonusView
import ru.pelraro.ui.cloud.callback.CloudInfoPresenter
import ru.pelraro.ui.cloud.callback.CloudItemCallback
import ru.pelraro.ui.confirm.ConfirmPresenter
import ru.pelraro.ui.confirm.ConfirmView
import ru.pelraro.ui.folders.actions.contract.FolderActionsPresenter
import ru.pelraro.ui.folders.actions.contract.FolderActionsView
import ru.pelraro.ui.folders.analytics.contract.FolderListContract
import ru.pelraro.ui.folders.analytics.contract.FoldersSettingsPresenter
import ru.pelraro.ui.fragments.mailbox.MailContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachPreviewPresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPlateCallbacks
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateAnalytics
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateView
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenterImpl
import ru.pelraro.ui.photos.ImageViewerPresenterImpl
import ru.pelraro.ui.photos.PhotoContract
import ru.pelraro.ui.popup.accs.AccountsPopup2
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupView
import ru.pelraro.ui.portal.hints.PortalHintsMarker
import ru.pelraro.ui.portal.hints.PortalHintsPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenterImpl
import ru.pelraro.ui.portal.promo.PromoCallbacks
import ru.pelraro.ui.presentation.ContactsEditPresenter
import ru.pelraro.ui.presentation.ContactsEditView
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/**
 * Фабрика создания компонентов.
 */
class ViewPresenterFactory(
    private val activity: Activity,
    private val interactorFactory: AppComponent,
    private val analytics: MailAppAnalytics,
    private val dataManager: MailContentManager,
    private val configurationRepository: ConfigurationRepository,
    private val dynamicFeatureRepository: ScannerFeatureHolder,
    private val scannerFeatureNavigator: ScannerNavigator,
    private val bonusManager: BonusManager,
    private val portalManager: PortalManager,
    private val featureSupportProvider: FeatureFlags
) : ScreenComponentFactory {

    /**
     * This is one of several createPresenter overloads, picked by the type of view passed in; this
     * one wires the progress view to the Marusia presenter.
     */
    override fun createPresenter(view: ClickHandler.ProgressView): ClickHandler = MarusiaPresenterImpl(
        view,
        analytics,
        interactorFactory
    )

    /**
     * The presenter holds the activity through the attach navigator, and the configuration is read
     * from the repository each time this runs.
     */
    override fun createAttachesPreviewPresenter(): AttachesPlateCallbacks {
        return AttachPreviewPresenter(
            interactorFactory,
            AttachNavigatorImpl(activity),
            analytics, configurationRepository.configuration, dataManager
        )
    }

    /**
     * Returns a new presenter without storing it; only setAccessErrorListener keeps one in
     * portalHints.
     */
    override fun createPortalHints(errorDelegate: AccessErrorListener): PortalHintsMarker {
        return PortalHintsPresenter(interactorFactory, errorDelegate)
    }

    /**
     * The portal hints presenter subscribes at construction; keeping it here holds it for the
     * factory's lifetime. A later listener replaces it with a new presenter.
     */
    private var portalHints: PortalHintsMarker? = null

    /**
     * Overwrites any earlier reference, so the factory stops holding the previous presenter.
     */
    override fun setAccessErrorListener(accessErrorListener: AccessErrorListener) {
        portalHints = createPortalHints(accessErrorListener)
    }

    override fun createTaxiPlate(
        view: TaxiPlateView.TaxiPlateListener,
        contentProvider: MailContentProvider
    ): TaxiPlateView {
        // Each taxi plate gets its own analytics helper with a fresh Timer2, built over the same
        // content provider that the presenter receives.
        return TaxiPresenter(
            view,
            configurationRepository,
            contentProvider,
            TaxiPlateAnalytics(TimeUtils.Timer2(), contentProvider, analytics),
            interactorFactory
        )
    }

    /**
     * The cloud account checker uses the context argument, not the factory's activity.
     */
    override fun createPresenter(view: CloudItemCallback.CloudItemListener, context: Context): CloudItemCallback {
        return CloudInfoPresenter(
            interactorFactory,
            view,
            analytics,
            CloudAccountChecker(context),
            dataManager
        )
    }

    override fun createPromoPresenter(view: PromoCallbacks.PromoActions): PromoCallbacks {
        return PortalOptionPresenterImpl(
            interactorFactory,
            view, analytics
        )
    }

    /**
     * Shares the single navigator built in ScreenFactory, and reads scannerFeature from the holder
     * on each call.
     */
    override fun createComponent(
        view: DynamicFeatureView
    ): ScannerPresenter {
        return ScannerPresenterImpl(
            interactorFactory,
            view,
            dynamicFeatureRepository.scannerFeature,
            analytics,
            scannerFeatureNavigator
        )
    }

    override fun createImageViewerPresenter(
        view: PhotoContract.ImageViewerView,
        uriProvider: PhotoContract.UriProvider,
        url: String
    ): PhotoContract {
        // The image loader is found through Locator using the activity and chosen for the login
        // active at this moment, so it is tied to that account when the presenter is built.
        return ImageViewerPresenterImpl(
            url, Locator.locate(activity, ImageLoader2::class.java)
                .getImageLoader(dataManager.activeLogin),
            view, uriProvider, interactorFactory
        )
    }

    /**
     * Receives the application context rather than the activity.
     */
    override fun createAdsPresenter(view: AdsPresenter.AdsView): AdsPresenter =
        AdsPresenterImpl(
            interactorFactory,
            view,
            activity.applicationContext
        )

    override fun createFastReplyPresenter(listener: SmartReplyListener.OnSmartReplySelected): SmartReplyListener {
        return FastReplyPresenter(listener, interactorFactory)
    }

    /**
     * A contact list backed by local contacts.
     */
    override fun create(
        view: ContactListView.AddressBookView,
        delegate: ContactListView.PermissionChecker
    ): ContactListView = ContactListPresenter(LocalContactsProvider(interactorFactory), view, delegate)

    /**
     * The contact to act on is passed in directly; no shared data manager or analytics is
     * involved.
     */
    override fun createContactActions(view: ContactActionsView.Listener, contactInfo: ContactInfo): ContactActionsView = ContactActionsPresenter(view, interactorFactory, contactInfo)

    /**
     * The only builder here that hands out bonusManager.
     */
    override fun createBonusPresenter(view: BonusView.Callbacks): BonusView = BonusPresenter(interactorFactory, analytics, view, bonusManager)

    override fun createPresenter(view: PaymentsSectionPresenter.PaymentsSectionView2): PaymentsSectionPresenter = PaymentsSectionPresenterImpl(view, interactorFactory)

    /**
     * Differs from create only in using RemoteContactsProvider, so both lists share the behaviour
     * of ContactListPresenter.
     */
    override fun createContactListAlt(
        view: ContactListView.AddressBookView,
        delegate: ContactListView.PermissionChecker
    ): ContactListView = ContactListPresenter(RemoteContactsProvider(interactorFactory), view, delegate)


    /**
     * Folder actions receive the whole configuration repository rather than a configuration read
     * once here.
     */
    override fun createPresenter(view: FolderActionsView.FolderActionsListener): FolderActionsView = FolderActionsPresenter(interactorFactory, view, analytics, configurationRepository)

    override fun createAccountSelection(view: AccountLabelView.AccountLabelListener): AccountLabelView =
        AccountSelectionDelegate(interactorFactory, view)

    /**
     * The confirm presenter gets the configuration as read at creation time.
     */
    override fun createConfirmView(view: ConfirmView.ConfirmListener): ConfirmView = ConfirmPresenter(interactorFactory, view, configurationRepository.configuration)

    /**
     * Popup settings come from accountsPopupConfig of the current configuration, and the account
     * the user picks is reported to accountsSelectionListener.
     */
    override fun createAccountsPopup(
        view: AccountsPopup2.AccountsPopupCallbacks,
        accountsSelectionListener: MailboxProfileListener
    ): AccountsPopup2 = AccountsPopupPresenter(
        interactorFactory,
        view,
        dataManager,
        accountsSelectionListener,
        configurationRepository.configuration.accountsPopupConfig,
        analytics
    )

    /**
     * portalManager.isEmpty is read here, when the popup is built, together with the feature flags
     * and newEmailPopupConfig.
     */
    override fun createNewEmailPopup(view: NewEmailPopupView.NewEmailPopupViewCallbacks): NewEmailPopupView =
        NewEmailPopupPresenter(
            interactorFactory, view, analytics, dataManager,
            configurationRepository.configuration.newEmailPopupConfig,
            featureSupportProvider, portalManager.isEmpty
        )

    /**
     * Unlike createAccountsPopup, this chooser gets no data manager, configuration or analytics.
     */
    override fun createAccountChooserPresenter(
        view: AccountPresenter.Listener,
        accountsSelectionListener: MailboxProfileListener
    ): AccountPresenter = AccountSelectionPresenter(view, accountsSelectionListener, interactorFactory)

    /**
     * A new intent processor is made from the application context for each share presenter.
     */
    override fun createSharePresenter(view: ShareView.Callbacks): ShareView = SharePresenter(
        view,
        interactorFactory,
        IntentProcessorFactory.create(activity.applicationContext)
    )

    /**
     * The parameter named analytics is a MetaThreadListener that shadows the analytics field
     * inside this method, so FoldersSettingsPresenter receives the listener, not MailAppAnalytics.
     */
    override fun createFolderList(
        view: FolderListContract.View2,
        analytics: FolderListContract.MetaThreadListener
    ): FolderListContract = FoldersSettingsPresenter(interactorFactory, view, analytics, dataManager)

    /**
     * The edit operation and the enabled flag are passed straight through to the presenter
     * unchanged.
     */
    override fun createContactsEdit(view: ContactsEditView.ContactsEditViewCallbacks, operation: EditOperation, enabled: Boolean): ContactsEditView = ContactsEditPresenter(interactorFactory, view, operation, enabled)

}
