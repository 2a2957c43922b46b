/*
 * Keeps portal mode as a boolean in the default shared preferences and answers the app's questions
 * about it, each combining that flag, the current portal configuration and an account user-type
 * check. isEmpty reads the flag. reset and start write it with commit, report analytics, restart
 * the app at the splash screen and notify listeners, and stop chooses between them from the
 * current flag. isEnabled may switch the mode on by itself under force, soft or new-user
 * configuration, and records a soft activation so it is enforced once. The service filter built at
 * construction asks this manager for the flag on every check.
 */
package ru.pelraro.logic.portal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.portal.portal.ServiceMatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PortalManagerImpl")
internal class PortalManagerImpl(private val context: Context) : SessionCallbacks {

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val serviceFilter: ServiceMatcher
    // Read when asked: the start applies the served configuration after this manager is made.
    private val portalConfig: Configuration.Portal get() = ConfigurationRepository.from(context).configuration.portal
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
    /**
     * A copy-on-write set lets notifyListeners iterate while listeners are added or removed on
     * another thread, without a ConcurrentModificationException.
     */
    private val activationListeners = CopyOnWriteArraySet<SessionCallbacks.Listener>()
    private val commonDataManager = CommonDataManager.from(context)

    private companion object {
        private val log = Log.getLog(PortalManagerImpl::class.java)
        private const val IS_APP_FIRST_USAGE = "app_first_usage"
        private const val IS_PORTAL_ACTIVATED = "PortalManagerImpl_is_portal_activated"
        private const val IS_PORTAL_WAS_ACTIVATED = "PortalManagerImpl_is_portal_was_activated"
    }

    init {
        // The filter is built once here, so useFullServiceMap comes from the configuration present
        // at construction, unlike the other settings read on each call; passing this works because
        // the properties above are already set.
        serviceFilter = createServiceFilter()
    }

    private fun createServiceFilter(): ServiceMatcher {
        return PortalServiceFilter(this, portalConfig.useFullServiceMap())
    }

    /**
     * True only when the stored first-usage flag and the portal-for-new setting are both true; a
     * missing key counts as false.
     */
    private fun isFirstUsage(): Boolean = preferences.getBoolean(IS_APP_FIRST_USAGE, false) && portalConfig.isPortalEnabledForNew

    // Activation is enforced for new users, by force config, or once by soft config
    private fun shouldActivate(): Boolean {
        @Suppress("RedundantIf")
        if (!preferences.getBoolean(IS_PORTAL_ACTIVATED, false)) {
            if (isFirstUsage()) {
                return true
            } else if (portalConfig.isPortalActivationForce) {
                return true
            } else if (portalConfig.isPortalActivationSoft) {
                // Example: with soft config and IS_PORTAL_WAS_ACTIVATED true, as after an
                // activation and a later leave, this gives false, so the user is not pulled back
                // in.
                return !wasActivatedBefore()
            }
            return false
        }
        return false
    }

    private fun wasActivatedBefore(): Boolean = preferences.getBoolean(IS_PORTAL_WAS_ACTIVATED, false)

    private fun notifyListeners(isActivated: Boolean) {
        activationListeners.forEach { it.onStateChanged(isActivated) }
    }

    private fun openSplashScreen() {
        val intent = Intent(context, SplashScreenActivity::class.java)
        // CLEAR_TASK takes effect only together with NEW_TASK; the pair drops the current task and
        // starts the splash screen as its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun isActive(): Boolean {
        // isEmpty holds the portal-mode flag, so this is false outside portal mode and otherwise
        // follows the choose-apps-from-settings setting.
        if (!isEmpty()) {
            log.i("Portal is not active, choose apps button won't be shown")
            return false
        } else {
            return portalConfig.isChooseAppsFromSettingsEnabled().also {
                log.i("Should show choose apps from settings button: $it")
            }
        }
    }

    override fun getServiceMatcher(): ServiceMatcher = serviceFilter

    override fun isTabletLayout(): Boolean = context.resources.getBoolean(com.my.mail.R.bool.is_tablet)

    override fun isLoaded(): Boolean {
        // The reverse of isActive: false inside portal mode, otherwise the promo-dialog setting.
        if (isEmpty()) {
            log.i("Portal mode is already active!")
            return false
        } else {
            return portalConfig.isPromoDialogEnabled().also {
                log.i("Should use promo dialog:: $it")
            }
        }
    }

    override fun isReady(): Boolean {
        return if (isEmpty()) {
            log.i("Portal mode is active so no need to show option in accounts menu")
            false
        } else {
            // Outside portal mode all three must hold: no forced activation, the accounts-menu
            // option enabled and the account user-type check passing.
            val shouldShow = !portalConfig.isPortalActivationForce && portalConfig.isAccountsMenuOptionEnabled() && commonDataManager.runWithParams(ConditionChecker.ACCOUNT_USER_TYPE, context)
            shouldShow.also {
                log.i("Should show Portal option in accounts menu: $it")
            }
        }
    }

    override fun isVisible(): Boolean {
        // Branch order matters: an unsupported account or forced mode hides the toggle before the
        // buttons are looked at. Inside portal mode only the leave setting counts, and outside it
        // only the enter setting does.
        return when {
            !commonDataManager.runWithParams(ConditionChecker.ACCOUNT_USER_TYPE, context) -> {
                log.i("Portal is not supported, toggle won't be shown")
                false
            }
            portalConfig.isPortalActivationForce -> {
                log.i("Portal mode is forced, entry is not available")
                false
            }
            portalConfig.isLeaveButtonEnabled() && isEmpty() -> {
                log.i("Portal is active, leave button enabled, will show toggle")
                true
            }
            portalConfig.isEnterButtonEnabled() && !isEmpty() -> {
                log.i("Portal is not active, enter button enabled, will show toggle")
                true
            }
            else -> {
                log.i("Toggle won't be shown")
                false
            }
        }
    }

    override fun isAllowed(phrase: String?): Boolean {
        // All three must hold, so forced activation refuses any phrase, even a matching one.
        return (portalConfig.matchesSecretPhrase(phrase) && commonDataManager.runWithParams(ConditionChecker.ACCOUNT_USER_TYPE, context) && !portalConfig.isPortalActivationForce)
                .also {
                    log.i("Phrase $phrase matches with secret phrase: $it")
                }
    }

    @SuppressLint("ApplySharedPref")
    override fun reset() {
        // For unsupported accounts the stored state stays as it is and no listener is told.
        if (!commonDataManager.runWithParams(ConditionChecker.ACCOUNT_USER_TYPE, context)) {
            return
        }
        log.i("Activating portal mode!")
        // commit writes synchronously, so the flag is stored before the splash screen restarts the
        // task.
        preferences.edit().putBoolean(IS_PORTAL_ACTIVATED, true).commit()
        analytics.onPortalModeActivated()
        openSplashScreen()
        notifyListeners(true)
    }

    /**
     * Leaves portal mode the same way reset enters it, but with no account check: it clears the
     * flag, reports leaving, restarts at the splash screen and tells listeners false.
     */
    @SuppressLint("ApplySharedPref")
    override fun start() {
        log.i("Leaving portal mode!")
        preferences.edit().putBoolean(IS_PORTAL_ACTIVATED, false).commit()
        analytics.onPortalModeLeft()
        openSplashScreen()
        notifyListeners(false)
    }

    override fun stop() {
        // Toggles the mode: an active mode is left through start, and an inactive one is entered
        // through reset, which does nothing for unsupported accounts.
        if (isEmpty()) {
            start()
        } else {
            reset()
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun isEnabled(): Boolean {
        // Both flags are cleared here, so a soft activation counts as not yet done if the check
        // passes later.
        if (!commonDataManager.runWithParams(ConditionChecker.ACCOUNT_USER_TYPE, context)) {
            log.i("Portal feature is not supported")
            preferences.edit()
                    .putBoolean(IS_PORTAL_ACTIVATED, false)
                    .putBoolean(IS_PORTAL_WAS_ACTIVATED, false)
                    .commit()
            return false
        }
        // Passes the stored flag to the private overload, which may turn the mode on and persist
        // it.
        return isEnabled(isEmpty()).also {
            log.i("Is portal mode active: $it")
        }
    }

    override fun isEmpty(): Boolean {
        return preferences.getBoolean(IS_PORTAL_ACTIVATED, false).also {
            log.i("Is portal mode active: $it")
        }
    }

    /**
     * Trace: when the mode is active under soft config, the activation is marked and true is
     * returned. When it is inactive, shouldActivate writes both flags under force, a soft
     * activation not yet done, or new-user config. Otherwise the stored flag is returned, e.g. an
     * active mode under force config returns true from the last line.
     */
    private fun isEnabled(isEmptyMode: Boolean): Boolean {
        // Remember that a soft activation has already happened so it is not enforced again
        if (isEmptyMode && portalConfig.isPortalActivationSoft) {
            preferences.edit().putBoolean(IS_PORTAL_WAS_ACTIVATED, true).commit()
            return true
        }
        if (shouldActivate()) {
            log.i("Enforcing portal mode activation!")
            preferences.edit()
                    .putBoolean(IS_PORTAL_ACTIVATED, true)
                    .putBoolean(IS_PORTAL_WAS_ACTIVATED, true)
                    .commit()
            return true
        }
        return preferences.getBoolean(IS_PORTAL_ACTIVATED, false)
    }

}
