/*
 * Builds the Google Pay interactor factory that the plates' payment views use, from the
 * application context and the screen's obtainer. The data manager and the configuration are read
 * once per create call, and the fee provider keeps the Google Pay plates config read at that
 * moment.
 */
package ru.pelraro.ui.fragments.mailbox.plates.interactor

import android.content.Context
import ru.pelraro.analytics.GooglePayAnalyticsImpl
import ru.pelraro.analytics.EventLogger
import ru.pelraro.analytics.AnalyticsProvider
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.fee.googlepay.GooglePayInteractorFactory
import ru.pelraro.fee.googlepay.PaymentViewProvider
import ru.pelraro.googlepay.fee.ConfigFeeProvider
import ru.pelraro.googlepay.fee.PaymentTransactionRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * The interactors of the plates' Google Pay payments: the payment flow kept by the screen's
 * obtainer, talking to the payment server in the active account, with the configuration's fees.
 */
object PlateInteractorFactory {

    @JvmStatic
    fun create(
        context: Context,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): PaymentViewProvider {
        val appContext = context.applicationContext
        val dataManager = CommonDataManager.from(appContext)
        val configuration = ConfigurationRepositoryImpl.from(appContext).configuration
        // The repository gets a lambda rather than a fixed login, so it reads the active login on
        // each call and follows account switches made after create.
        return GooglePayInteractorFactory(
            interactorObtainer,
            PaymentTransactionRepository(appContext) { dataManager.activeLogin },
            ConfigFeeProvider(configuration.googlePayPaymentPlatesConfig),
            GooglePayAnalyticsImpl(AnalyticsProvider.forClass(EventLogger::class.java, appContext))
        )
    }
}
