/*
 * Answers feature flag queries. Five checks each run one ConditionChecker through the content
 * manager with the stored context. The numbered flags delegate to those checks in declaration
 * order. The two payment flags read the current configuration.
 */
package ru.pelraro.interactors

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager

class PermissionChecker2(
    private val dataManager: MailContentManager,
    private val context: Context
) : FeatureFlags {

    override fun isAccountFeatureEnabled() = dataManager.runWithParams(ConditionChecker.AccountFeatureChecker, context)
    override fun isServiceFeatureEnabled() = dataManager.runWithParams(ConditionChecker.ServiceFeatureChecker, context)
    override fun isImapEnabled() = dataManager.runWithParams(ConditionChecker.ImapChecker, context)
    override fun isDomainFeatureEnabled() = dataManager.runWithParams(ConditionChecker.DomainFeatureChecker, context)
    override fun isTransportTypeEnabled() = dataManager.runWithParams(ConditionChecker.TransportTypeChecker, context)

    /**
     * Flag1 through Flag5 map in turn to the account, service, IMAP, domain and transport type
     * checks.
     */
    override fun isFlag1Enabled() = isAccountFeatureEnabled()
    override fun isFlag2Enabled() = isServiceFeatureEnabled()
    override fun isFlag3Enabled() = isImapEnabled()
    override fun isFlag4Enabled() = isDomainFeatureEnabled()
    override fun isFlag5Enabled() = isTransportTypeEnabled()

    /**
     * The configuration is looked up again on each call and is not cached, so each answer reflects
     * the configuration at call time.
     */
    override fun isUnpaidBillsEnabled() = ConfigurationRepository.from(context).configuration.isUnpaidBillsEnabled()
    override fun isPaymentCenterEnabled() = ConfigurationRepository.from(context).configuration.isPaymentCenterEnabled()
}
