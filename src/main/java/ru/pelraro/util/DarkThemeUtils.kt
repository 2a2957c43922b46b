/*
 * Keeps the dark theme choice in the default SharedPreferences and applies it either globally
 * through AppCompatDelegate's default night mode or per Resources object by rewriting the night
 * bits of Configuration.uiMode. A stored setting counts only once the user has approved it; until
 * then getCurrentSetting yields the default state of the located DarkThemeConfig. The companion
 * holds the static entry points and helpers, and its isDarkThemeApplied flag limits
 * syncWithContext's full apply to one run per process.
 */
package ru.pelraro.util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "DarkThemeUtils", logLevel = Level.D)
class DarkThemeUtils(private val appContext: Context) {


    /**
     * Every preference key used here lives in this store; edits go through apply(), so they are
     * visible in memory at once and written to disk asynchronously.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * Located through Locator on first use only, then reused for the lifetime of this instance.
     */
    private val darkThemeConfigLazy = lazy {
        Locator.from(appContext)
            .locate(ConfigurationRepository::class.java)
            .configuration
            .darkThemeConfig
    }

    /**
     * prefName is the string stored under key_pref_dark_theme; flag holds the Configuration night
     * bits that updateUiMode writes into uiMode; apply sets the AppCompat default night mode and
     * returns true only when that mode changed.
     */
    enum class DarkThemeSetting constructor(val prefName: String, val flag: Int) {
        LIGHT("LIGHT", android.content.res.Configuration.UI_MODE_NIGHT_NO) {
            override fun apply(): Boolean = DarkThemeUtils.applyNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        },
        DARK("DARK", android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            override fun apply(): Boolean = DarkThemeUtils.applyNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        },
        AUTO("AUTO", android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED) {
            // Follows the system when DeviceUtils.isFollowSystemSupported() is true, otherwise
            // falls back to MODE_NIGHT_AUTO_TIME.
            override fun apply(): Boolean = when {
                DeviceUtils.isFollowSystemSupported() -> DarkThemeUtils.applyNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                else -> DarkThemeUtils.applyNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME)
            }
        };

        abstract fun apply(): Boolean

        companion object {
            /**
             * Exact, case-sensitive match; an unknown name gives null.
             */
            fun findByPrefName(prefName: String): DarkThemeSetting? = values().firstOrNull { it.prefName == prefName }
        }
    }

    enum class DarkThemeEnabledDesign constructor(val prefVal: String) {
        LEELOO("leeloo"),
        NONE("none");

        companion object {
            fun findByPrefVal(prefVal: String): DarkThemeEnabledDesign? = values().firstOrNull { it.prefVal == prefVal }
        }
    }

    companion object {
        private val log = Log.getLog(DarkThemeUtils::class.java)

        /**
         * Private and only ever set to true, so syncWithContext performs its full cycle at most
         * once per process.
         */
        private var isDarkThemeApplied = false

        @JvmStatic
        fun syncForActivity(activity: Activity) {
            val darkThemeUtils = DarkThemeUtils(activity)
            val darkThemeSettings = darkThemeUtils.getCurrentSetting()

            if (darkThemeSettings == DarkThemeSetting.AUTO) {
                applyAutoMode(activity)
            }
        }

        @JvmStatic
        fun syncWithContext(context: Context) {
            val currentSetting = DarkThemeUtils(context).getCurrentSetting()
            val systemUiMode = getSystemUiMode(context)

            // If modes are different we should apply full cycle to update the theme
            val shouldApplyFullCycle = currentSetting != systemUiMode
            if (!isDarkThemeApplied && shouldApplyFullCycle) {
                // The WebView is created only for its side effects
                WebView(context)
                // The flag is raised before applying, so later calls skip even if the settings
                // still differ.
                isDarkThemeApplied = true

                DarkThemeUtils(context).applyCurrentSetting()
            }
        }

        /**
         * DARK, or AUTO while the context's configuration is in night mode.
         */
        @JvmStatic
        fun isDarkThemeEnabled(context: Context): Boolean = when (DarkThemeUtils(context).getCurrentSetting()) {
            DarkThemeSetting.DARK -> true
            DarkThemeSetting.AUTO -> isSystemNightMode(context)
            DarkThemeSetting.LIGHT -> false
        }

        @JvmStatic
        fun isSystemNightMode(context: Context): Boolean {
            val uiMode = context.getResources().getConfiguration().uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
            return uiMode != android.content.res.Configuration.UI_MODE_NIGHT_NO &&
                uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
        }

        /**
         * The request is logged before the comparison, so every call logs; a current
         * MODE_NIGHT_YES asked for MODE_NIGHT_YES returns false without calling
         * setDefaultNightMode.
         */
        private fun applyNightMode(mode: Int): Boolean {
            log.i("AppCompatDelegate.setDefaultNightMode($mode)")

            val currentMode = AppCompatDelegate.getDefaultNightMode()
            return when {
                currentMode != mode -> {
                    AppCompatDelegate.setDefaultNightMode(mode)
                    true
                }
                else -> false
            }
        }

        /**
         * Derives DARK or LIGHT from the activity's own night bits and rewrites resources only
         * when UiModeManager reports a fixed mode that disagrees; an activity configuration in
         * night mode with UiModeManager at MODE_NIGHT_NO makes both resources LIGHT.
         */
        private fun applyAutoMode(activity: Activity) {
            val isNightModeActive = isSystemNightMode(activity)

            val uiModeSetting = when {
                isNightModeActive -> DarkThemeSetting.DARK
                else -> DarkThemeSetting.LIGHT
            }

            val systemUiModeSetting = getSystemUiMode(activity)

            // AUTO is checked first, so a system in automatic mode is never forced onto the
            // resources.
            when (systemUiModeSetting) {
                DarkThemeSetting.AUTO -> return
                uiModeSetting -> return
                else -> {}
            }

            with(activity) {

                // Apply to Activity
                updateUiMode(resources, systemUiModeSetting)

                // Apply to Application
                updateUiMode(application.resources, systemUiModeSetting)
            }
        }

        /**
         * Copies the current configuration, clears every DarkThemeSetting flag from uiMode and ORs
         * in the wanted one while keeping the type bits; 0x21 (night yes, normal type) with LIGHT
         * becomes 0x11. AUTO's UNDEFINED flag is 0, so AUTO only clears the night bits.
         */
        private fun updateUiMode(resources: Resources, setting: DarkThemeSetting) {

            val newConfig = android.content.res.Configuration(
                resources.configuration
            )


            val flags = mutableListOf<Int>().apply {
                for (darkThemeSetting in DarkThemeSetting.values()) {
                    add(darkThemeSetting.flag)
                }
            }


            val defaultResConfig = resources.configuration
            var uiModeConfig = defaultResConfig.uiMode

            for (flag in flags) {
                uiModeConfig = uiModeConfig and flag.inv()
            }

            newConfig.uiMode = uiModeConfig or setting.flag

            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }

        /**
         * Reads the system-wide night mode from UiModeManager rather than the context's
         * configuration; any value other than AUTO or YES counts as LIGHT.
         */
        private fun getSystemUiMode(context: Context): DarkThemeSetting {
            val modeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            return when (modeManager.nightMode) {
                UiModeManager.MODE_NIGHT_AUTO -> DarkThemeSetting.AUTO
                UiModeManager.MODE_NIGHT_YES -> DarkThemeSetting.DARK
                else -> DarkThemeSetting.LIGHT
            }
        }
    }

    fun applyCurrentSetting(): Boolean {
        val darkThemeSetting = getCurrentSetting()
        log.i("Applying ${darkThemeSetting.prefName}")
        return darkThemeSetting.apply()
    }

    /**
     * getCurrentSetting is read before approval, so the design record uses the pre-approval
     * result, while the approval flag is written before applyCurrentSetting so that call resolves
     * the stored preference.
     */
    fun approveAndApply(): Boolean {
        markUserApproved(getCurrentSetting())
        return applyCurrentSetting()
    }

    /**
     * A missing or unrecognised stored value yields NONE.
     */
    fun getEnabledDesign(): DarkThemeEnabledDesign {
        val enabledFrom = preferences.getString("key_pref_dark_theme_enabled_from", null)
        return when {
            enabledFrom != null -> DarkThemeEnabledDesign.findByPrefVal(enabledFrom)
                ?: DarkThemeEnabledDesign.NONE
            else -> DarkThemeEnabledDesign.NONE
        }
    }

    /**
     * A missing key reads as LIGHT; the stored name is used only when it is known and the user has
     * approved, so a stored DARK without approval still yields the configured defaultState.
     */
    fun getCurrentSetting(): DarkThemeSetting {
        val defaultSetting = DarkThemeSetting.LIGHT.prefName
        val settingPrefName = preferences.getString("key_pref_dark_theme", defaultSetting)
        val setting = DarkThemeSetting.findByPrefName(settingPrefName!!)
        val result = when {
            setting != null && isUserApproved() -> setting
            else -> getDarkThemeConfig().defaultState
        }
        return result
    }

    /**
     * Because approval is cleared, getCurrentSetting returns the configured default rather than
     * the stored LIGHT until approval is set again; nothing is applied here.
     */
    fun disableDarkTheme() {
        log.i("Disable dark theme")
        clearUserApproval()
        preferences.edit()
            .putString("key_pref_dark_theme", DarkThemeSetting.LIGHT.prefName)
            .apply()
    }

    /**
     * Approves first, which also records the LEELOO design on the first DARK approval, then stores
     * DARK and applies it globally.
     */
    fun enableDarkTheme() {
        markUserApproved(DarkThemeSetting.DARK)
        preferences.edit()
            .putString("key_pref_dark_theme", DarkThemeSetting.DARK.prefName)
            .apply()
        DarkThemeSetting.DARK.apply()
    }

    /**
     * Moves a pending value from key_pref_dark_theme_after_enable into key_pref_dark_theme,
     * replacing an unknown name with the configured default, and removes the pending key; approval
     * and the applied mode stay unchanged.
     */
    fun applyAfterRestart() {
        log.i("Start apply after restart")

        val settingPrefName = preferences.getString("key_pref_dark_theme_after_enable", null)

        if (settingPrefName != null) {
            val setting: DarkThemeSetting? = DarkThemeSetting.findByPrefName(settingPrefName)
                ?: getDarkThemeConfig().defaultState

            if (setting != null) {
                preferences.edit()
                    .putString("key_pref_dark_theme", setting.prefName)
                    .apply()

                clearAfterEnableFlag()
            }
        }
    }

    fun restoreDefault() {
        val defaultSettingPrefName = getDarkThemeConfig().defaultState.prefName
        log.i("Restore to default. Default = $defaultSettingPrefName")
        clearUserApproval()
        preferences.edit()
            .putString("key_pref_dark_theme", defaultSettingPrefName)
            .apply()
    }

    /**
     * AUTO goes through applyAutoMode, which may update both activity and application resources;
     * LIGHT or DARK writes its night flag into the activity's resources only.
     */
    fun applyToActivity(activity: Activity) {
        val darkThemeSetting = getCurrentSetting()
        val resources = activity.resources
        if (darkThemeSetting == DarkThemeSetting.AUTO) {
            // Check current night mode and setup theme in activity resources
            applyAutoMode(activity)
        } else {
            // Setup activity resources as we need
            updateUiMode(resources, darkThemeSetting)
        }
    }


    /**
     * Writes false rather than removing the key; isUserApproved reads a missing key as false too,
     * so both mean not approved.
     */
    private fun clearUserApproval() {
        preferences.edit()
            .putBoolean("key_pref_dark_theme_user_approved", false)
            .apply()
    }

    private fun clearAfterEnableFlag() {
        preferences.edit()
            .remove("key_pref_dark_theme_after_enable")
            .apply()
        log.i("Reset flag KEY_PREF_DARK_THEME_AFTER_ENABLED")
    }

    /**
     * Writes LEELOO only when no design is recorded yet and setting is DARK; NONE with DARK saves
     * leeloo, while a recorded design or a LIGHT setting writes nothing.
     */
    private fun saveEnabledDesign(setting: DarkThemeSetting) {
        val notSavedYet = getEnabledDesign() == DarkThemeEnabledDesign.NONE
        val isDarkThemeEnabled = setting == DarkThemeSetting.DARK

        log.i("NeedSaveActual design notSavedYet = $notSavedYet isDarkThemeEnabled = $isDarkThemeEnabled")

        if (notSavedYet && isDarkThemeEnabled) {
            val whichTheme = DarkThemeEnabledDesign.LEELOO
            log.i("Saving KEY_PREF_DARK_THEME_ENABLED_FROM: $whichTheme")
            preferences.edit()
                .putString("key_pref_dark_theme_enabled_from", whichTheme.prefVal)
                .apply()
        }
    }

    private fun markUserApproved(setting: DarkThemeSetting) {
        log.i("User approved")
        saveEnabledDesign(setting)
        preferences.edit()
            .putBoolean("key_pref_dark_theme_user_approved", true)
            .apply()
    }


    /**
     * Logs on every call, then reads false when the key was never written.
     */
    fun isUserApproved(): Boolean {
        log.i("Set approved by user")
        return preferences.getBoolean("key_pref_dark_theme_user_approved", false)
    }

    fun getDarkThemeConfig(): Configuration.DarkThemeConfig = darkThemeConfigLazy.value

    /** The same three as properties, as DesignManagerImpl reads them. */
    val darkThemeConfig: Configuration.DarkThemeConfig @JvmName("darkThemeConfig") get() = getDarkThemeConfig()
    val currentSetting: DarkThemeSetting @JvmName("currentSetting") get() = getCurrentSetting()
    val isUserApproved: Boolean @JvmName("userApproved") get() = isUserApproved()
}
