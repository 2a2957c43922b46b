/*
 * Decides which login and security rows to show and publishes them through a state holder.
 * populateItems asks isFeatureAvailable about each ConditionChecker feature, imported here as
 * MailFeature, and sets the held list once in a fixed order.
 */
package ru.pelraro.ui.fragments.settings.security

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker as MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.settings.screen.SettingsListScreen

class SecuritySettingsScreen(
    private val context: Context
) : SettingsListScreen<SecuritySettingsItems>() {

    private val loadItems: StateHolder<List<SecuritySettingsItems>> = createState()
    override fun loadItems(): StateHolder<List<SecuritySettingsItems>> = loadItems

    override fun populateItems() {
        val list = mutableListOf<SecuritySettingsItems>()
        val config = ConfigurationRepository.from(context).configuration
        config.validate()

        // RECOVERY and ADD_PHONE exclude each other: ADD_PHONE is checked only when RECOVERY is
        // unavailable. Example: with only RECOVERY and OAUTH available, the list is RECOVERY,
        // OAUTH.
        if(isFeatureAvailable(MailFeature.RECOVERY)) {
            list += SecuritySettingsItems.RECOVERY
        } else {
            if (isFeatureAvailable(MailFeature.ADD_PHONE)) {
                list += SecuritySettingsItems.ADD_PHONE
            }
        }
        if(isFeatureAvailable(MailFeature.GARAGE)) {
            list += SecuritySettingsItems.GARAGE
        }
        if(isFeatureAvailable(MailFeature.OAUTH)) {
            list += SecuritySettingsItems.OAUTH
        }
        if(isFeatureAvailable(MailFeature.AUTH_TYPE_CHANGE)) {
            list += SecuritySettingsItems.AUTH_TYPE
        }
        loadItems.setValue(list)
    }

    /**
     * Each call re-reads the current mailbox profile and wraps it in a new BaseMailboxContext, so
     * every check reflects the profile as it is at that moment.
     */
    private fun isFeatureAvailable(feature: MailFeature<Context>): Boolean {
        val profile = CommonDataManager.from(context).mailboxContext.profile
        return BaseMailboxContext(profile).matchesAny(feature, context)
    }
}
