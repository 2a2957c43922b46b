/*
 * Keeps the bonus-offline promotion and terms state in the default shared preferences and combines
 * it with remote configuration. A promotion flag is shown only when three things hold: the
 * bonus-offline condition passes, the configuration enables that kind of promotion, and the stored
 * flag, which defaults to true, has not been turned off. The promotion methods only ever write
 * false; only acceptOfflineTerms writes true.
 */
package ru.pelraro.bonus

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.io.File
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.impl.CommonDataManager

class BonusManagerImpl(private val context: Context) : BonusManager {

    private val preferences: SharedPreferences

    override val isToolbarPromoted: Boolean
        get() = CommonDataManager.from(context).runWithParams(ConditionChecker.BONUS_OFFLINE, context)

    override val promoInfo: BonusManager.PromoInfo
        get() {
            // When the condition fails, all three flags are false whatever the configuration or
            // stored values say.
            if (!isToolbarPromoted) {
                return BonusManager.PromoInfo(false, false, false)
            }
            val config = ConfigurationRepository.from(context).configuration
            // The stored flag defaults to true, so before any disable call the promotion follows
            // the configuration alone.
            val shouldPromoteInToolbar = config.bonusOfflineSettings.isToolbarPromoEnabled && preferences.getBoolean("promote_bonus_offline_in_toolbar", true)
            val shouldPromoteWithPromoViewButton = config.bonusOfflineSettings.isPromoViewEnabled && preferences.getBoolean("promote_bonus_offline_with_promo_view", true)
            val shouldPromoteWithIconInSidebar = config.bonusOfflineSettings.isSidebarStarEnabled && preferences.getBoolean("promote_bonus_offline_with_star_in_sidebar", true)
            return BonusManager.PromoInfo(shouldPromoteInToolbar, shouldPromoteWithPromoViewButton, shouldPromoteWithIconInSidebar)
        }

    override val isTermsAccepted: Boolean
        get() = preferences.getBoolean("bonus_offline_terms_of_the_agreement_accepted", false)

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun disablePromoViewPromotion() {
        preferences.edit().putBoolean("promote_bonus_offline_with_promo_view", false).apply()
    }

    override fun acceptOfflineTerms() {
        preferences.edit().putBoolean("bonus_offline_terms_of_the_agreement_accepted", true).apply()
    }

    override fun resetPromotion() {
        // disableToolbarPromotion writes only while toolbar promotion is currently shown. A reset
        // while the condition fails therefore leaves the stored toolbar flag unchanged, while the
        // other two flags are always written false.
        disableToolbarPromotion()
        disablePromoViewPromotion()
        preferences.edit().putBoolean("promote_bonus_offline_with_star_in_sidebar", false).apply()
    }

    override fun getCacheFile(context: Context, login: String): File {
        // The file lives in the app cache directory under the given context and is named by login;
        // for example, login "user" gives "user_bonuses.json".
        return File(context.cacheDir, login + "_bonuses.json")
    }

    fun disableToolbarPromotion() {
        if (promoInfo.isShouldPromoteInToolbar) {
            preferences.edit().putBoolean("promote_bonus_offline_in_toolbar", false).apply()
        }
    }
}
