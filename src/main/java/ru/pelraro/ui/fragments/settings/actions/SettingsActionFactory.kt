/*
 * Builds the SettingsAction objects behind the settings screen items, each bound to the Activity
 * passed in. Most factory methods pass an Intent for a settings activity, or a URL, to the generic
 * ActivityIntentAction or UrlAction, along with an onExecuted callback that reports the item's
 * analytics key through trackClick. Items that must branch, restart the app or show a dialog get
 * their own nested classes, which also call trackClick themselves. Sharing is the exception: it is
 * built as a ShareMenuListener driven by a selected menu item id.
 */
package ru.pelraro.ui.fragments.settings.actions

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinChangeActivity
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.portal.kit.activity.AppsChooserActivity
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.share.ShareMenuListener
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.RateTheAppDialog
import ru.pelraro.ui.fragments.settings.AboutActivity
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameActivity
import ru.pelraro.ui.fragments.settings.AccountSettingsPreference
import ru.pelraro.ui.fragments.settings.AuthTypePreferenceActivity
import ru.pelraro.ui.fragments.settings.PersonalDataProcessingPrefActivity
import ru.pelraro.ui.fragments.settings.PushSettingsActivity
import ru.pelraro.ui.fragments.settings.SecuritySettingsActivity
import ru.pelraro.ui.fragments.settings.SentMsgImapSettingsActivity
import ru.pelraro.ui.fragments.settings.SoundSettingsActivity
import ru.pelraro.ui.fragments.settings.SubscriptPreferenceActivity
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity
import ru.pelraro.ui.settings.DeleteAccountActivity
import ru.pelraro.ui.settings.FiltersSettingsActivity
import ru.pelraro.ui.settings.FoldersSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity
import ru.pelraro.ui.theme.ThemePickerActivity
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator

object SettingsActionFactory {
    
    /**
     * Shared reporting path for both the onExecuted callbacks and the nested actions. It sends the
     * item key to clickSettingsItemAction, always with false as the first argument.
     */
    private fun trackClick(activity: Activity, action: String) {
        MailAppDependencies.analytics(activity).clickSettingsItemAction(false, action)
    }

    /**
     * Returned as a ShareMenuListener rather than a SettingsAction, because sharing reacts to
     * which menu item was picked instead of a single execute call.
     */
    fun createShareListener(activity: Activity): ShareMenuListener = ShareAction(activity)

    fun createDarkThemeAction(activity: Activity): SettingsAction = DarkThemeAction(activity)

    /**
     * No onExecuted callback is given here, so opening About sends no click event. The same holds
     * for the subscript and thread preference actions.
     */
    fun createAboutAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(activity, Intent(activity, AboutActivity::class.java))
    }

    fun createAccountAvatarAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, AccountAvatarAndNameActivity::class.java),
            onExecuted = { 
                trackClick(activity, "name_and_avatar")
            }
        )
    }

    /**
     * The URL is read from the configuration when the action is built, not when it runs. An action
     * built before a configuration change keeps the old URL.
     */
    fun createSecurityUrlAction(activity: Activity): SettingsAction {
        return UrlAction(
            activity,
            ConfigurationRepository.from(activity).configuration.securitySettingsUrl,
            onExecuted = {
                trackClick(activity, "security_phone_settings")
            }
        )
    }

    fun createSubscriptionsAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, SubscriptionsActivity::class.java),
            onExecuted = {
                trackClick(activity, "prefs_key_appearance_ads_subscriptions")
            }
        )
    }

    fun createAuthTypeAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, AuthTypePreferenceActivity::class.java),
            onExecuted = {
                trackClick(activity, "auth_type_change")
            }
        )
    }

    /**
     * The extra's key comes from a string resource and its value is "SMS". createChangePhoneAction
     * passes the same pair to its activity.
     */
    fun createDeleteAccountAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, DeleteAccountActivity::class.java)
                .putExtra(activity.resources.getString(R.string.extra_visibility_controller), "SMS"),
            onExecuted = {
                trackClick(activity, "delete_account")
            }
        )
    }

    fun createFiltersAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, FiltersSettingsActivity::class.java),
            onExecuted = {
                trackClick(activity, "filters")
            }
        )
    }

    fun createFoldersAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, FoldersSettingsActivity::class.java),
            onExecuted = {
                trackClick(activity, "folders")
            }
        )
    }

    /**
     * The analytics key is the preference's own key, so the reported name follows
     * AccountSettingsPreference.GARAGE. The OAuth and recovery actions do the same with their
     * entries.
     */
    fun createGarageAction(activity: Activity): SettingsAction {
        return UrlAction(
            activity,
            activity.getString(R.string.garage_url),
            onExecuted = {
                trackClick(activity, AccountSettingsPreference.GARAGE.preferenceKey)
            }
        )
    }

    /**
     * Help is the only URL item that reports through settingsHelpAction instead of trackClick.
     */
    fun createHelpAction(activity: Activity): SettingsAction {
        return UrlAction(
            activity,
            activity.getString(R.string.help_link),
            onExecuted = {
                MailAppDependencies.analytics(activity).settingsHelpAction()
            }
        )
    }

    fun createSentMsgImapAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, SentMsgImapSettingsActivity::class.java),
            onExecuted = {
                trackClick(activity, "sent_messages_imap_setting_activity")
            }
        )
    }

    /**
     * The push screen gets its preference key, title and default value as extras. The default
     * comes from a boolean resource and is read when the action is built.
     */
    fun createPushSettingsAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, PushSettingsActivity::class.java)
                .putExtra("extra_key", "push")
                .putExtra("extra_title", activity.getString(R.string.mapp_set_notif))
                .putExtra("extra_default_value", activity.resources.getBoolean(R.bool.push_preference_default)),
            onExecuted = {
                trackClick(activity, "push")
            }
        )
    }

    fun createOAuthAction(activity: Activity): SettingsAction {
        return UrlAction(
            activity,
            activity.getString(R.string.oauth_url),
            onExecuted = {
                trackClick(activity, AccountSettingsPreference.OAUTH.preferenceKey)
            }
        )
    }

    fun createChangePhoneAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, AccountPhoneSettingsActivity::class.java)
                .putExtra(activity.resources.getString(R.string.extra_visibility_controller), "SMS"),
            onExecuted = {
                trackClick(activity, "change_phone_number")
            }
        )
    }

    /**
     * The protection, apps chooser, rate and dark theme items use dedicated classes below instead
     * of the generic wrappers.
     */
    fun createProtectionAction(activity: Activity): SettingsAction = ProtectionAction(activity)

    fun createAppsChooserAction(activity: Activity): SettingsAction = AppsChooserAction(activity)

    fun createPersonalDataAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, PersonalDataProcessingPrefActivity::class.java),
            onExecuted = {
                trackClick(activity, "prefs_key_appearance_personal_data_processing")
            }
        )
    }

    /**
     * Unlike the other factories, this one takes a FragmentActivity, matching the constructor of
     * RateAppAction.
     */
    fun createRateAppAction(activity: FragmentActivity): SettingsAction = RateAppAction(activity)

    fun createRecoveryAction(activity: Activity): SettingsAction {
        return UrlAction(
            activity,
            activity.getString(R.string.recovery_url),
            onExecuted = {
                trackClick(activity, AccountSettingsPreference.RECOVERY.preferenceKey)
            }
        )
    }

    fun createSecuritySettingsAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, SecuritySettingsActivity::class.java),
            onExecuted = {
                trackClick(activity, "security")
            }
        )
    }

    fun createSubscriptPreferenceAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, SubscriptPreferenceActivity::class.java)
        )
    }

    fun createSoundSettingsAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, SoundSettingsActivity::class.java),
            onExecuted = {
                trackClick(activity, "sound_settings")
            }
        )
    }

    /**
     * The intent carries no extras; only the click key distinguishes this item in analytics.
     */
    fun createThemePickerAction(activity: Activity): SettingsAction {
        val intent = Intent(activity, ThemePickerActivity::class.java)
        return ActivityIntentAction(
            activity,
            intent,
            onExecuted = {
                trackClick(activity, "prefs_key_theme_picker")
            }
        )
    }

    fun createThreadPreferenceAction(activity: Activity): SettingsAction {
        return ActivityIntentAction(
            activity,
            Intent(activity, ThreadPreferenceActivity::class.java)
        )
    }

    /**
     * Applies the dark theme choice and, when it takes effect, restarts the UI into a fresh task
     * so every screen is recreated with the new theme.
     */
    class DarkThemeAction(
        private val activity: Activity
    ) : SettingsAction {
        override fun execute() {
            // approveAndApply decides whether anything happens. On false there is no restart and
            // no analytics event.
            if (DarkThemeUtils(activity).approveAndApply()) {
                val sessionCallbacks = Locator.locate(activity, SessionCallbacks::class.java)
                // CLEAR_TASK takes effect only together with NEW_TASK. With both flags, the
                // current task's activities are finished before the target starts, so no screen
                // with the old theme stays on the back stack.
                val intent = Intent()
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                // The restart target is chosen by whether the located SessionCallbacks are empty.
                // When they are empty, the portal activity starts; otherwise SlideStackActivity
                // starts.
                if (sessionCallbacks.isEmpty()) {
                    intent.setClass(activity, MailPortalActivity::class.java)
                } else {
                    intent.setClass(activity, SlideStackActivity::class.java)
                }
                activity.startActivity(intent)
                // Sent after the restart is requested. getThemeName reads the setting again
                // through a new DarkThemeUtils, so it reports whatever approveAndApply left in
                // place.
                MailAppDependencies.analytics(activity).sendDarkThemeAnalytic(getThemeName())
            }
        }

        /**
         * LIGHT maps to "light" and DARK to "dark"; any other setting falls through to "system".
         */
        private fun getThemeName(): String {
            return when (DarkThemeUtils(activity).getCurrentSetting()) {
                DarkThemeUtils.DarkThemeSetting.LIGHT -> "light"
                DarkThemeUtils.DarkThemeSetting.DARK -> "dark"
                else -> "system"
            }
        }
    }

    /**
     * Routes entry to protection settings through PIN validation whenever protection is already
     * on.
     */
    class ProtectionAction(private val activity: Activity) : SettingsAction {
        override fun execute() {
            // When protection is enabled, PinChangeActivity is started for result with the
            // validate action and the title passed as a string resource id. Its result comes back
            // to this activity's onActivityResult under the VALIDATE_PIN_BEFORE_ENTER_SETTINGS
            // request code.
            if (ProtectionSettingsActivity.isProtectionEnabled(activity)) {
                activity.startActivityForResult(
                    Intent(activity, PinChangeActivity::class.java)
                        .setAction("action_validate_pin")
                        .putExtra("pin_change_extra_key_title", R.string.pin_protection),
                    RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id()
                )
            } else {
                // Without protection, the settings screen opens directly for the current login.
                // The !! throws NullPointerException if CommonDataManager has no current login.
                activity.startActivity(
                    Intent(activity, ProtectionSettingsActivity::class.java)
                        .putExtra("account_login", CommonDataManager.from(activity).currentLogin!!)
                )
            }
            // Runs after either branch, so both the PIN path and the direct path report the same
            // "unknown" key.
            trackClick(activity, "unknown")
        }
    }

    /**
     * Opens the portal apps chooser, then reports the click.
     */
    class AppsChooserAction(private val activity: Activity) : SettingsAction {
        override fun execute() {
            activity.startActivity(Intent(activity, AppsChooserActivity::class.java))
            trackClick(activity, "portal_apps_chooser")
        }
    }

    class RateAppAction(private val activity: FragmentActivity) : SettingsAction {
        override fun execute() {
            // The dialog is shown through the activity's fragmentManager under the tag
            // "RateTheApp", which is the tag it can later be found by.
            RateTheAppDialog.newInstance(true).show(activity.fragmentManager, "RateTheApp")
            trackClick(activity, "rate_app")
        }
    }

    /**
     * Turns a share menu selection into a ShareHelper call for SMS, plain text or email.
     */
    class ShareAction(private val activity: Activity) : ShareMenuListener {
        override fun onItemSelected(itemId: Int) {
            // A new ShareHelper is created for each selection and is not kept between calls.
            val shareHelper = ShareHelper(activity)
            // Item ids other than the three listed match no branch and share nothing.
            when (itemId) {
                R.id.share_sms -> shareHelper.shareViaSms()
                R.id.share_app -> shareHelper.shareText()
                R.id.share_email -> shareHelper.shareViaEmail()
            }
            // Tracked for every item id, including ones that matched no branch.
            trackClick(activity, "share")
        }
    }
}
