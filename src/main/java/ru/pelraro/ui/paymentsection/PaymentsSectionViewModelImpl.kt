/*
 * Decides whether the payments section is hidden, shown without data, or shown with unpaid bill
 * info, and publishes that choice through a state holder. The state is recomputed on updateState
 * and on mailbox context changes; changes only arrive between onStart and onStop, while the
 * listener is registered. Each recompute sends shown analytics, and a pay click publishes the
 * configured payment center url as an event, marks the center used and sends click analytics based
 * on the last computed state.
 */
package ru.pelraro.ui.paymentsection

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.config.Configuration
import ru.pelraro.interactors.FeatureFlags
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.payments.bills.PaymentCenterAnalytics
import ru.pelraro.payments.bills.UnpaidBillsInfo
import ru.pelraro.payments.bills.UnpaidBillsLoader
import ru.pelraro.payment.center.PaymentCenterManager
import ru.pelraro.portal.portal.ServiceMatcher
import ru.pelraro.ui.paymentsection.PaymentsSectionViewModel.State

class PaymentsSectionViewModelImpl(
    private val dataManager: MailContentManager,
    private val featureSupportProvider: FeatureFlags,
    private val configuration: Configuration,
    private val unpaidBillsInfoProvider: UnpaidBillsLoader,
    private val analytics: MailAppAnalytics,
    private val paymentCenterManager: PaymentCenterManager,
    private val serviceModeResolver: ServiceMatcher
) : PaymentsSectionViewModel, BasePresenter() {
    private val stateHolder: StateHolder<State> = createState()

    private val urlHolder: StateHolder<String> = createEvent()

    override val state: StateHolder<State>
        get() = stateHolder

    override val url: StateHolder<String>
        get() = urlHolder

    /**
     * With no active login there is nothing to load, and the null result later becomes
     * State.Unavailable.
     */
    private fun loadUnpaidBill(): UnpaidBillsInfo? {
        val accountName = dataManager.getActiveLogin()
        return if (accountName != null) unpaidBillsInfoProvider.loadInfo(accountName) else null
    }

    private fun isFeatureSupported(): Boolean =
        featureSupportProvider.isUnpaidBillsEnabled()

    /**
     * Both the payment center flag and the service match must hold.
     */
    private fun isPaymentsAvailable(): Boolean =
        featureSupportProvider.isPaymentCenterEnabled() && serviceModeResolver.matches(DualModeService.PAYMENTS)

    private fun sendClickAnalytics() {
        // The click is reported from the last stored state, so before any recompute, or while the
        // state is not Info, the bill and fines statuses are derived from null info.
        val info = extractUnpaidBill(state.getValue())
        val billsStatus = PaymentCenterAnalytics.getBillsStatus(info)
        val finesStatus = PaymentCenterAnalytics.getFinesStatus(info)
        analytics.sendPaymentCenterClickAnalytics(billsStatus, finesStatus)
    }

    private fun sendShownAnalytics(viewState: State) {
        val info = extractUnpaidBill(viewState)
        val billsStatus = PaymentCenterAnalytics.getBillsStatus(info)
        val finesStatus = PaymentCenterAnalytics.getFinesStatus(info)
        analytics.sendPaymentCenterShownAnalytics(billsStatus, finesStatus)
    }

    /**
     * Example: payment center enabled and the service matching, but the unpaid-bills flag off,
     * gives Unavailable; with both on and a login whose bills load, it gives Info; if the payment
     * center check fails, the result is Hidden whatever the bills flag says.
     */
    private fun computeState() {
        val viewState: State =
            when {
                isPaymentsAvailable() && isFeatureSupported() -> {
                    val unpaidBillsInfo = loadUnpaidBill()
                    if (unpaidBillsInfo == null) {
                        State.Unavailable
                    } else {
                        State.Info(unpaidBillsInfo)
                    }
                }
                isPaymentsAvailable() ->
                    State.Unavailable
                else ->
                    State.Hidden
            }
        stateHolder.setValue(viewState)
        // Analytics go out on every recompute, including Hidden, and a Hidden or Unavailable state
        // is reported with null info.
        sendShownAnalytics(viewState)
    }

    private fun extractUnpaidBill(viewState: State?): UnpaidBillsInfo? =
        if (viewState is State.Info) {
            viewState.info
        } else {
            null
        }

    /**
     * The url is published first, so the view opens it before the click is marked and reported.
     */
    override fun onPayClick() {
        val url = configuration.paymentCenterSettings.url
        this.url.setValue(url)
        paymentCenterManager.markUsed()
        sendClickAnalytics()
    }

    override fun onMailboxContextChanged(mailboxContext: MailboxContext?) {
        computeState()
    }

    override fun updateState() {
        computeState()
    }

    /**
     * Only the start and stop lifecycle calls add and remove the mailbox listener; while it is not
     * registered, updateState is the only trigger for recomputing.
     */
    override fun onStart() {
        dataManager.addChangeListener(this)
    }

    override fun onStop() {
        dataManager.removeChangeListener(this)
    }
}
