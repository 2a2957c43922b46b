package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceKeys
import ru.pelraro.logic.markdown.ConditionEvaluator
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DialogPromoManagerImpl")
internal class DialogPromoManager(private val context: Context) : PromoManager {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    private fun shouldPromote(config: Configuration.PromoFeatureConfig, mailView: PromoManager.PromoHost): Boolean {
        // Defaults to true, meaning not yet shown. markPromoShown writes false under the same key
        // format.
        val preference = "need_to_promote_feature_${config.name}"
        return preferences.getBoolean(preference, true) && hasMetConditions(config, mailView)
    }

    private fun hasMetConditions(config: Configuration.PromoFeatureConfig, mailView: PromoManager.PromoHost): Boolean {
        // A promo with no conditions always qualifies.
        if (config.conditions.isEmpty()) {
            return true
        }

        val evaluator = ConditionEvaluator(context)
        // Conditions are tried against app-wide state first. Only those failing there go to the
        // mail-view checker, and all of them must pass there.
        val conditionsNotMetStartUp = config.conditions.filterNot { evaluator.evaluate(it) }
        if (conditionsNotMetStartUp.isEmpty()) {
            return true
        }

        val checker = ConditionChecker(mailView)
        return checker.allMatch(conditionsNotMetStartUp)
    }

    private fun findPromoView(tag: String, mailView: PromoManager.PromoHost): View? {
        // Resolves the configured view name to a resource id of the host's package.
        val id = mailView.getContext().resources
                .getIdentifier(tag, "id", mailView.getContext().packageName)
        return mailView.findViewById(id)
    }

    private fun showPromoDialog(mailView: PromoManager.PromoHost, promoText: String, config: Configuration.PromoFeatureConfig) {
        val manager = mailView.fragmentManager
        // The fixed tag keeps at most one promo dialog attached at a time.
        if (manager != null && manager.findFragmentByTag("dialog_promote_feature") == null) {
            val id = mailView.getContext().resources
                    .getIdentifier(config.promotedViewId,
                            "id",
                            mailView.getContext().packageName)
            val promoteViewDialog =
                    PromoteViewDialog.newInstance(config.name,
                            id,
                            promoText,
                            config.iconUrl,
                            config.dialogOptions)
            manager.beginTransaction()
                    .add(promoteViewDialog, "dialog_promote_feature")
                    .commit()
        }
    }

    /**
     * apply() persists asynchronously. The in-memory value is updated at once.
     */
    fun markPromoShown(featureName: String) =
            preferences.edit()
                    .putBoolean("need_to_promote_feature_$featureName", false)
                    .apply()

    override fun attach(mailView: PromoManager.PromoHost) {
        // Configuration is re-read on every attach.
        val promoConfigs = ConfigurationRepository.from(context).configuration.promoFeatureConfigs
        val contentStorage = ConfigurationRepository.from(context).configuration.localizedStrings
        LOG.d("OnViewReady! MailView: $mailView")
        if (!mailView.isPromoAllowed()) {
            LOG.d("Current view is promoted already, returning")
            return
        }

        // Any host other than MailViewFragment throws. Each new host type needs its own branch.
        val promoScreen = when(mailView) {
            is MailViewFragment -> Configuration.PromoFeatureConfig.Location.MAILVIEW_FRAGMENT
            else -> {
                //Extend your implementation here
                throw IllegalStateException("You have to add another branch here for your interface implementation!")
            }
        }

        val screenPromos = promoConfigs
                .filter { it.location == promoScreen }
        LOG.d("Searching for features that should be promoted... For current screen there are ${screenPromos.size} promo")
        // Outline: For current screen, search all the runtime params that block promo
        // Then, for each promo-able feature, search if it's visible
        // If visible, then promote
        val promoetedFeatures = screenPromos.filter { shouldPromote(it, mailView) }
        LOG.d("Promoted features size: ${promoetedFeatures.size}")

        val targetPromo = promoetedFeatures.firstOrNull { findPromoView(it.promotedViewId, mailView) != null }
        LOG.d("Target promo: $targetPromo")

        if (targetPromo != null) {
            val promoText = contentStorage.getString(ResourceKeys.keyFor(targetPromo.textKey), (mailView as PromoManager.PromoHost).getContext().resources.configuration)
            // With blank or missing text no dialog is shown and the preference is left unchanged,
            // so the check repeats on the next attach.
            if (promoText == null || promoText.isBlank()) {
                LOG.w("You have to add text for promoting for ${targetPromo.name} into configuration!")
            } else {
                showPromoDialog(mailView, promoText, targetPromo)
            }
        }
    }

    companion object{
        private val LOG = Log.getLog(DialogPromoManager::class.java)
    }
}
