/*
 * Builds the ordered list of appearance items for the current account and configuration. It
 * combines feature flags from the configuration, per-login condition checks run through the
 * content manager, and the portal session callbacks found through the Locator. Portal items that
 * are added also report a shown event to analytics.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.utils.Locator

/**
 * Decides which appearance items are shown. populateItems appends them to one list and publishes it
 * through itemsSource.
 */
class AppearanceSettingsPresenter(private val context: Context) :
    SettingsListScreen<AppearanceSettingsItems>() {

    private val itemsSource: StateHolder<List<AppearanceSettingsItems>> = createState()
    private val items = ArrayList<AppearanceSettingsItems>()
    private val configuration : Configuration = ConfigurationRepository.from(context).configuration
    private val dataManager: MailContentManager = CommonDataManager.from(context)
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    private fun addDarkThemeItem() {
        val darkThemeConfig : Configuration.DarkThemeConfig = configuration.darkThemeConfig
        if (darkThemeConfig.isEnabled) {
            items.add(AppearanceSettingsItems.DARK_THEME)
        }
    }

    private fun addPrivacyItem() {
        val isPersonalDataActivityEnabled = configuration.isPersonalDataActivityEnabled()
        // Short-circuits: the per-login profile check runs only when the configuration enables the
        // personal data screen.
        val isVisible = isPersonalDataActivityEnabled &&
                dataManager.runWithParamsForLogin(
                    dataManager.activeLogin,
                    ConditionChecker.ProfileFlagBChecker
                )
        if (isVisible) {
            items.add(AppearanceSettingsItems.PRIVACY)
        }
    }

    private fun addPortalItems() {
        val portalSessionCallbacks = Locator.from(context).locate(SessionCallbacks::class.java)
        // The two portal checks are independent, so the toggle and the apps chooser can each
        // appear alone or together.
        if (portalSessionCallbacks.isVisible()) {
            items.add(AppearanceSettingsItems.PORTAL_MODE_TOGGLE)
            analytics.onPortalEnableButtonInSettingsShown()
        }
        if (portalSessionCallbacks.isActive()) {
            items.add(AppearanceSettingsItems.PORTAL_APPS_CHOOSER)
            analytics.onPortalChooseAppsInSettingsShown()
        }
    }

    private fun addThemePickerItem() {
        if (dataManager.runWithParamsForLogin(
                dataManager.activeLogin,
                ConditionChecker.ThemePickerChecker,
                context
            )
        ) {
            items.add(AppearanceSettingsItems.THEME_PICKER)
        }
    }

    /**
     * Call order sets display order. For example, with dark theme enabled and every other check
     * false, the list is DARK_THEME, AVATAR_IN_MESSAGE_LIST, MESSAGE_SNIPPETS, THREADS.
     */
    override fun populateItems() {
        addPortalItems()
        addDarkThemeItem()
        addThemePickerItem()
        items.add(AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST)
        items.add(AppearanceSettingsItems.MESSAGE_SNIPPETS)
        items.add(AppearanceSettingsItems.THREADS)
        addPrivacyItem()

        // The holder receives the items ArrayList itself, so observers get the same instance this
        // class filled rather than a separate list.
        itemsSource.setValue(items)
    }

    override fun loadItems(): StateHolder<List<AppearanceSettingsItems>> {
        return itemsSource
    }
}
