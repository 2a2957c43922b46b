/*
 * Assembles an InteractorFactory, returned as an AppComponent, from an activity and the caller's
 * interactor obtainer and accessor. Every other dependency comes from the application context.
 * Most are per-context instances found through from or locate lookups. A few are built fresh here,
 * such as the permission checker, the unpaid bills loader and the permission interactor. Arguments
 * are passed by position, so their order must match the InteractorFactory constructor.
 */
package ru.pelraro.interactors

import android.app.Activity
import android.app.Application
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.ads.manager.AdsManagerFactory as MyTargetAdsManagerImpl
import ru.pelraro.payments.bills.UnpaidBillsLoader
import ru.pelraro.payments.bills.UnpaidBillsStorage
import ru.pelraro.payment.center.PaymentCenterManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.payments.ScannerFeatureHolder
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.utils.Locator

object AdsComponentFactory {
    @JvmStatic
    fun createAdsInteractor(
        activity: Activity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): AppComponent {
        // Only the application context is used from here on; the activity itself is not handed to
        // the factory.
        val appContext = activity.applicationContext
        val dataManager = CommonDataManager.from(appContext)
        // The configuration is read once and shared by the factory and the unpaid bills loader.
        val configuration = ConfigurationRepositoryImpl.from(appContext).configuration
        return InteractorFactory(
            interactorObtainer,
            interactorAccessor,
            dataManager,
            configuration,
            PermissionChecker2(dataManager, appContext),
            MailAppDependencies.analytics(appContext),
            UnpaidBillsLoader(
                UnpaidBillsStorage(appContext),
                configuration
            ),
            ScannerFeatureHolder.locateHolder(appContext),
            SplitInstallManagerFactory.create(dataManager.applicationContext),
            PaymentCenterManager.from(appContext),
            activity.applicationContext.contentResolver,
            (appContext as MailApplication).accountManagerWrapper,
            MyTargetAdsManagerImpl.from(appContext),
            DirectoryRepository.from(appContext),
            PermissionInteractorFactory(
                appContext as Application,
                interactorObtainer
            ).createInteractor(),
            Locator.from(appContext).locate(SessionCallbacks::class.java),
            Locator.from(appContext).locate(ContactPresenter::class.java)
        )
    }
}
