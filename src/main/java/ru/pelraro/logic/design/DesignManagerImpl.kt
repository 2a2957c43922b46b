/*
 * Wires up theming: it owns the configuration repository, the dark-theme helper and the
 * ThemeManagerImpl, and reacts whenever remote configuration finishes loading. Construction first
 * reapplies the stored dark-theme setting. Each config-load callback then pushes the fresh user
 * theme data into the theme manager and rechecks the dark-theme setting against config rules. The
 * three checks run in a fixed order, stop at the first one that changes the setting, and after
 * that the setting is applied once.
 */
package ru.pelraro.logic.design

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.theme.DefaultThemeProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.I, logTag = "DesignManagerImpl")
class DesignManagerImpl(private val context: Context) : DesignProvider {

    private val configurationRepository: ConfigurationRepository = ConfigurationRepository.from(context)

    /**
     * Initialised after configurationRepository and before themeManager, so the stored dark
     * setting (the restart-pending value first, then the current one) is applied before any theme
     * is resolved.
     */
    private val darkThemeUtils = DarkThemeUtils(context).apply {
        applyAfterRestart()
        applyCurrentSetting()
    }

    override val themeManager = ThemeManagerImpl(configurationRepository, context, CommonDataManager.from(context),
            DefaultThemeProvider(context))

    init {
        // Runs on every config load; theme data is handed over before the dark state is rechecked.
        InitConfigurationRepoManager.getInstance(context).addListener(object : InitConfigurationRepoManager.ConfigLoadListener {
            override fun onLoaded() {
                themeManager.onUserThemeDataChanged(configurationRepository.configuration.userThemeData)
                applyDarkThemeState()
            }
        })
    }

    private fun resetDarkTheme() {
        darkThemeUtils.disableDarkTheme()
    }

    private fun applyDarkThemeState() {
        // The || chain short-circuits: once one handler changes the setting, later handlers are
        // skipped and applyCurrentSetting runs once; if none returns true, nothing is reapplied.
        if (handleDarkThemeEnableState() ||
                handleAutoDarkTheme() ||
                handleDefaultDarkTheme()) {
            darkThemeUtils.applyCurrentSetting()
        }
    }

    private fun handleAutoDarkTheme(): Boolean {
        val isAutoNow = darkThemeUtils.currentSetting == DarkThemeUtils.DarkThemeSetting.AUTO
        val isAuthForbidden = !darkThemeUtils.darkThemeConfig.isAuthAllowed
        return if (isAutoNow && isAuthForbidden) {
            log.i("handleAutoDarkTheme isAutoNow = $isAutoNow isAuthForbidden = $isAuthForbidden")
            darkThemeUtils.restoreDefault()
            true
        } else {
            false
        }
    }

    private fun handleDarkThemeEnableState(): Boolean {
        val lightThemeOnly = darkThemeUtils.darkThemeConfig.isLightThemeOnly
        val isDarkThemeDisabled = !lightThemeOnly
        return if (isDarkThemeDisabled) {
            log.i("handleDarkThemeEnableState lightThemeOnly = $isDarkThemeDisabled")
            resetDarkTheme()
            true
        } else {
            false
        }
    }

    private fun handleDefaultDarkTheme(): Boolean {
        // Restores the config default only when the user has not approved a choice and the current
        // setting differs, e.g. current DARK, default AUTO, not approved: restore and return true.
        val userNotApproved = !darkThemeUtils.isUserApproved
        val actualDiffDefault = darkThemeUtils.currentSetting != darkThemeUtils.darkThemeConfig.defaultSetting
        return if (userNotApproved && actualDiffDefault) {
            log.i("handleDefaultDarkTheme userNotApproved = $userNotApproved actualDiffDefault = $actualDiffDefault")
            darkThemeUtils.restoreDefault()
            true
        } else {
            false
        }
    }

    override fun isThemeEnabled(): Boolean {
        return configurationRepository.configuration.leelooDesign.enabled
    }

    companion object {
        private val log = Log.getLog(DesignManagerImpl::class.java)
    }
}
