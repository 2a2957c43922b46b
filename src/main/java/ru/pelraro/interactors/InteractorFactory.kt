/*
 * Builds the app's interactors, presenters and view models from one shared set of injected
 * dependencies. Each getter hands obtainer a class, plus the name "Scanner" for the installer,
 * along with a lambda that constructs the object. Whether the lambda runs or an existing object
 * comes back is left to obtainer. Most builders pass dataManager and accessor. Builders that need
 * a TaskExecutor each create a new InteractorExecutor wrapping that same pair. Per-call arguments
 * such as a contact, an image URL or an edit operation reach an object only when its lambda runs.
 */
package ru.pelraro.interactors

import android.content.ContentResolver
import com.google.android.play.core.splitinstall.SplitInstallManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor
import ru.pelraro.dynamicfeature.installer.SplitInstallInteractor
import ru.pelraro.payments.ScannerFeatureHolder
import ru.pelraro.calculator.FeeCalculatorSource as FeeCalculator
import ru.pelraro.fees.FeeCalculatorImpl
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.marusia.MarusiaViewModel
import ru.pelraro.marusia.MarusiaViewModelImpl
import ru.pelraro.ads.manager.AdsManager2
import ru.pelraro.payments.bills.UnpaidBillsLoader
import ru.pelraro.payment.center.PaymentCenterManager
import ru.pelraro.permissions.PermissionComponent
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.ui.addressbook.contract.AddressBookContract
import ru.pelraro.ui.addressbook.contract.AddressBookViewModel
import ru.pelraro.ui.addressbook.contract.ContactInfoInteractorImpl
import ru.pelraro.ui.addressbook.contract.ContactsInteractor
import ru.pelraro.ui.addressbook.contract.SelectPhoneInteractorImpl
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.cloud.contract.CloudContract
import ru.pelraro.ui.cloud.contract.CloudPresenter
import ru.pelraro.ui.folders.actions.contract.PaymentFeaturesSource as FolderActionsContract
import ru.pelraro.ui.folders.actions.contract.FolderActionsInteractor as FolderActionsPresenter
import ru.pelraro.ui.folders.copy.CopyFoldersContract
import ru.pelraro.ui.folders.copy.CopyFoldersPresenter
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenterView
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentActions
import ru.pelraro.ui.fragments.mailbox.plates.PaymentActionsImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPlateRepository
import ru.pelraro.ui.paymentsection.PaymentsSectionViewModel
import ru.pelraro.ui.paymentsection.PaymentsSectionViewModelImpl
import ru.pelraro.ui.photos.ImageViewerInteractorImpl
import ru.pelraro.ui.photos.PhotoSelectionView
import ru.pelraro.ui.portal.auth.AuthFailureSource
import ru.pelraro.ui.portal.auth.PortalInteractorImpl
import ru.pelraro.ui.portal.promo.PortalOptionInteractor
import ru.pelraro.ui.portal.promo.PortalOptionInteractorImpl
import ru.pelraro.ui.presentation.MailOperationPresenter
import ru.pelraro.ui.presentation.OperationModel
import ru.pelraro.ui.webview.AttachLoader
import ru.pelraro.ui.webview.AttachLoaderImpl
import ru.pelraro.util.DirectoryRepository

/**
 * Every object built here receives references to these same field instances. Apart from
 * InteractorExecutor and the returned objects, the builders create nothing of their own.
 */
class InteractorFactory(
    private val obtainer: InteractorObtainer,
    private val accessor: InteractorAccessor,
    private val dataManager: MailContentManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureFlags,
    private val analytics: MailAppAnalytics,
    private val unpaidBillsInfoProvider: UnpaidBillsLoader,
    private val dynamicFeatureRepository: ScannerFeatureHolder,
    private val splitInstallManager: SplitInstallManager,
    private val paymentCenterManager: PaymentCenterManager,
    private val contentResolver: ContentResolver,
    private val accountManager: AccountManagerWrapper,
    private val myTargetAdsManager: AdsManager2,
    private val directoryRepository: DirectoryRepository,
    private val permissionManager: PermissionComponent,
    private val portalManager: SessionCallbacks,
    private val lastSeenManager: ContactPresenter
) : AppComponent {
    /**
     * The key is the implementation class ObserverPresenter, while callers see only the
     * UnreadStateSource interface.
     */
    override fun getUnreadStateSource(): UnreadStateSource {
        return obtainer.obtain(ObserverPresenter::class.java) {
            ObserverPresenter(dataManager = dataManager)
        }
    }

    override fun getAttachLoader(): AttachLoader {
        return obtainer.obtain(AttachLoaderImpl::class.java) {
            AttachLoaderImpl(dataManager = dataManager, accessor = accessor)
        }
    }

    override fun getMostPriorityContactsComponent(): MostPriorityContactsView {
        return obtainer.obtain(MostPriorityContactsPresenter::class.java) {
            // currentAccount is read from dataManager.getActiveLogin() when the lambda runs, so
            // the presenter keeps whichever login was active at that moment.
            MostPriorityContactsPresenter(dataManager = dataManager, executor = InteractorExecutor(accessor, dataManager), currentAccount = dataManager.getActiveLogin())
        }
    }

    /**
     * Both type names here are import aliases. The return type is PaymentFeaturesSource, and the
     * key and built object are FolderActionsInteractor, which receives dataManager as its
     * componentsProvider.
     */
    override fun getFolderActionsComponent(): FolderActionsContract {
        return obtainer.obtain(FolderActionsPresenter::class.java) {
            FolderActionsPresenter(componentsProvider = dataManager, accessor = accessor)
        }
    }

    override fun getSubComponent(): AccountInfoProvider {
        return obtainer.obtain(AccountInfoPresenter::class.java) {
            // dataManager is passed positionally and accountManager by name, matching the
            // constructor's parameter order.
            AccountInfoPresenter(dataManager, accountManager = accountManager)
        }
    }

    /**
     * FeeCalculator is the import alias of FeeCalculatorSource. Besides dataManager, the
     * implementation receives the ContentResolver injected into this factory.
     */
    override fun getFeeCalculator(): FeeCalculator {
        return obtainer.obtain(FeeCalculatorImpl::class.java) {
            FeeCalculatorImpl(mailContentManager = dataManager, contentResolver = contentResolver)
        }
    }

    override fun getMailboxComponent(): AccountsView {
        return obtainer.obtain(AccountsPresenter::class.java) {
            AccountsPresenter(dataManager = dataManager, accessor = accessor)
        }
    }

    /**
     * The key is TaxiPlateRepository, the same class that is built and returned as
     * TaxiPlatePresenter.
     */
    override fun getPlatesComponent(): TaxiPlatePresenter {
        return obtainer.obtain(TaxiPlateRepository::class.java) {
            TaxiPlateRepository(accessor = accessor, dataManager = dataManager)
        }
    }

    /**
     * The key is ContactInfoInteractorImpl's class alone; contactInfo is used only when the lambda
     * builds the view model and plays no part in the key.
     */
    override fun createContactCard(contactInfo: ContactInfo): AddressBookViewModel {
        return obtainer.obtain(ContactInfoInteractorImpl::class.java) {
            // The interactor gets its own InteractorExecutor, whose scope stays the default until
            // setInteractorScope is called on it.
            ContactInfoInteractorImpl(
                dataManager = dataManager,
                featureSupportProvider = featureSupportProvider,
                lastSeenManager = lastSeenManager,
                accountManager = accountManager,
                executor = InteractorExecutor(accessor, dataManager),
                configuration = configuration,
                contact = contactInfo
            )
        }
    }

    override fun getCopyFoldersComponent(): CopyFoldersContract {
        return obtainer.obtain(CopyFoldersPresenter::class.java) {
            CopyFoldersPresenter(dataManager, accessor)
        }
    }

    /**
     * Built with no arguments, so it depends on none of this factory's fields.
     */
    override fun getMarusiaComponent(): MarusiaViewModel {
        return obtainer.obtain(MarusiaViewModelImpl::class.java) {
            MarusiaViewModelImpl()
        }
    }

    /**
     * The key is ImageViewerInteractorImpl's class alone. imageUrl and imageLoader reach the
     * interactor only when the lambda builds it, and a later call with a different URL supplies a
     * key identical to the first call's.
     */
    override fun createImageViewer(imageUrl: String, imageLoader: ImageLoader): PhotoSelectionView {
        return obtainer.obtain(ImageViewerInteractorImpl::class.java) {
            ImageViewerInteractorImpl(
                accessor = accessor,
                url = imageUrl,
                dataManager = dataManager,
                directoryRepository = directoryRepository,
                imageLoader = imageLoader,
                permissionManager = permissionManager
            )
        }
    }

    override fun getPortalRouter(): AuthFailureSource {
        return obtainer.obtain(PortalInteractorImpl::class.java) {
            PortalInteractorImpl(
                dataManager = dataManager
            )
        }
    }

    /**
     * Built from analytics, the ads manager and accessor only; dataManager is not passed.
     */
    override fun getAdsComponent(): AdsView {
        return obtainer.obtain(AdsPresenter::class.java) {
            AdsPresenter(
                mailAnalytics = analytics,
                adsManager = myTargetAdsManager,
                accessor = accessor
            )
        }
    }

    override fun getAddressBookSelector(): AddressBookContract {
        return obtainer.obtain(ContactsInteractor::class.java) {
            // The executor is created inside the lambda, so a new one exists only when obtainer
            // runs the builder. ContactsInteractor takes its arguments positionally, so their
            // order must match its constructor.
            val executor = InteractorExecutor(accessor, dataManager)
            ContactsInteractor(
                dataManager,
                lastSeenManager,
                executor,
                configuration,
                featureSupportProvider
            )
        }
    }

    override fun getPaymentActions(): PaymentActions {
        return obtainer.obtain(PaymentActionsImpl::class.java) {
            PaymentActionsImpl(featureSupportProvider = accessor, dataManager = dataManager)
        }
    }

    /**
     * The key is MailOperationPresenter's class alone. editOperation and isNewslettersOnly take
     * effect only when the lambda builds the presenter.
     */
    override fun createEditPresenter(
        editOperation: EditOperation,
        isNewslettersOnly: Boolean
    ): OperationModel {
        return obtainer.obtain(MailOperationPresenter::class.java) {
            MailOperationPresenter(
                dataManager = dataManager,
                accessor = accessor,
                operation = editOperation,
                useThreads = isNewslettersOnly
            )
        }
    }

    override fun getInstaller(): DynamicFeatureInteractor {
        // Unlike the other getters, this one uses getNamed, pairing the class with the name
        // "Scanner". The feature handed to the interactor is read from
        // dynamicFeatureRepository.scannerFeature at build time.
        return obtainer.getNamed(SplitInstallInteractor::class.java, "Scanner") {
            SplitInstallInteractor(splitInstallManager, dynamicFeatureRepository.scannerFeature)
        }
    }

    override fun getCloudComponent(): CloudContract {
        return obtainer.obtain(CloudPresenter::class.java) {
            CloudPresenter(dataManager = dataManager, accessor = accessor)
        }
    }

    override fun getPromoProvider(): PortalOptionInteractor {
        // Only portalManager is passed in; the interactor receives neither dataManager nor
        // accessor.
        return obtainer.obtain(PortalOptionInteractorImpl::class.java) {
            PortalOptionInteractorImpl(
                portalManager = portalManager
            )
        }
    }

    override fun getPaymentSection(): PaymentsSectionViewModel {
        // The view model takes configuration, feature flags, unpaid bills, analytics and the
        // payment center together with dataManager. Any new dependency has to be added here and to
        // the factory's constructor.
        return obtainer.obtain(PaymentsSectionViewModelImpl::class.java) {
            // getServiceMatcher() is read once, when this view model is built, and that result is kept
            // as portalInteractor.
            PaymentsSectionViewModelImpl(
                dataManager = dataManager,
                featureSupportProvider = featureSupportProvider,
                configuration = configuration,
                unpaidBillsInfoProvider = unpaidBillsInfoProvider,
                analytics = analytics,
                paymentCenterManager = paymentCenterManager,
                serviceModeResolver = portalManager.getServiceMatcher()
            )
        }
    }

    override fun getFastReplyComponent(): FastReplyPresenterView {
        // The key is SmartReplyInteractor, which is returned as FastReplyPresenterView.
        return obtainer.obtain(SmartReplyInteractor::class.java) {
            SmartReplyInteractor(
                dataManager = dataManager, accessor = accessor
            )
        }
    }

    override fun getSecondaryAddressBookSelector(): AddressBookContract {
        return obtainer.obtain(SelectPhoneInteractorImpl::class.java) {
            // This mirrors getAddressBookSelector, with SelectPhoneInteractorImpl as the key and a
            // different argument order. featureSupportProvider is named but sits in its own second
            // position, which Kotlin requires for a named argument followed by positional ones.
            // Moving it would break the call.
            val executor = InteractorExecutor(accessor, dataManager)
            SelectPhoneInteractorImpl(
                dataManager,
                featureSupportProvider = featureSupportProvider,
                lastSeenManager,
                executor,
                configuration
            )
        }
    }
}
