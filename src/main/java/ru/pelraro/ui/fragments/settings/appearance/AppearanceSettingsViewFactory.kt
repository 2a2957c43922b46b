/*
 * Turns each appearance item into its view and creates the presenter that decides which items are
 * shown. Dark theme arrays and the dark theme default come from the configuration read when the
 * factory is built and from DarkThemeUtils. Preference switches are built by
 * SettingsPreferenceFactory, navigation rows by SettingsItemFactory with actions from
 * SettingsActionFactory, and the portal toggle through a presenter factory. The fragment passed in
 * is shared by every view created here, while the DialogProvider goes only to the dark theme item.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.settings.SettingsComponentFactory
import ru.pelraro.settings.SettingsPreferenceFactory
import ru.pelraro.settings.StringSettingsFactory
import ru.pelraro.settingsitems.choice.SettingsSwitchItemBuilder
import ru.pelraro.settings.ui.DialogProvider
import ru.pelraro.preferences.items.SettingsItemFactory
import ru.pelraro.ui.fragments.settings.actions.SettingsActionFactory
import ru.pelraro.ui.fragments.settings.appearance.portal.PortalSettingsPresenterFactory
import ru.pelraro.util.DarkThemeUtils

class AppearanceSettingsViewFactory(
    val fragment: Fragment, private val dialogProvider: DialogProvider
) : ScreenFactory.ViewCreator<AppearanceSettingsItems> {

    /**
     * Read once from fragment.context at construction, so the fragment must already have a context
     * when this factory is created.
     */
    private val configuration : Configuration = ConfigurationRepository.from(fragment.context).configuration
    private val darkThemeConfig : Configuration.DarkThemeConfig = configuration.darkThemeConfig

    /**
     * Returns the pref name of the setting that DarkThemeUtils reports as current; createView uses
     * it as the default value of the dark theme item.
     */
    private fun getDarkThemePrefKey(context: Context): String {
        val utils = DarkThemeUtils(context)
        return utils.getCurrentSetting().prefName
    }

    /**
     * These three helpers test the same isExtendedMode flag, so labels, descriptions and values
     * always come from one variant: either all the full arrays or all the _short ones.
     */
    private fun getDarkThemeDescriptionsRes() = if (darkThemeConfig.isExtendedMode()) {
            R.array.prefs_dark_theme_descriptions
        } else {
            R.array.prefs_dark_theme_descriptions_short
        }

    private fun getDarkThemeLabelsRes() = if (darkThemeConfig.isExtendedMode()) {
            R.array.prefs_dark_theme_labels
        } else {
            R.array.prefs_dark_theme_labels_short
        }

    private fun getDarkThemeValuesRes() = if (darkThemeConfig.isExtendedMode()) {
            R.array.prefs_dark_theme_values
        } else {
            R.array.prefs_dark_theme_values_short
        }

    /**
     * The obtainer is given the presenter class and a lambda that builds the presenter with
     * requireContext(), which throws if the fragment is detached.
     */
    override fun createInteractor(interactorObtainer: InteractorObtainer): SettingsListScreen<AppearanceSettingsItems> {
        return interactorObtainer.obtain(AppearanceSettingsPresenter::class.java) {
            AppearanceSettingsPresenter(fragment.requireContext())
        }
    }

    /**
     * Because this when is used as a value and has no else branch, it must cover every
     * AppearanceSettingsItems value, so any new item needs a branch here.
     */
    override fun createView(item: AppearanceSettingsItems): View {
        val viewInflater = fragment.layoutInflater
        // requireActivity() throws when the fragment has no activity; the activity is the context
        // passed to every action created below.
        val context = fragment.requireActivity()
        return when (item) {
            // Only this item is given dialogProvider and a dark theme action; its default is the
            // current setting's pref name from getDarkThemePrefKey.
            AppearanceSettingsItems.DARK_THEME ->
                SettingsSwitchItemBuilder(
                    inflater = viewInflater,
                    componentFactory = SettingsComponentFactory(StringSettingsFactory(fragment)),
                    dialogProvider = dialogProvider,
                    darkThemeAction = SettingsActionFactory.createDarkThemeAction(context),
                    title = R.string.pref_dark_theme_title,
                    valuesRes = getDarkThemeValuesRes(),
                    entriesRes = getDarkThemeLabelsRes(),
                    entriesDescriptionRes = getDarkThemeDescriptionsRes(),
                    prefKey = "key_pref_dark_theme",
                    defaultValue = getDarkThemePrefKey(context)
                ).build()
            // The default comes from a boolean resource, and each change of the switch reports the
            // new state to analytics, looked up again from fragment.context.
            AppearanceSettingsItems.AVATAR_IN_MESSAGE_LIST ->
                SettingsPreferenceFactory.createSwitchView(
                    fragment = fragment,
                    prefKey = "prefs_key_appearance_avatar",
                    titleId = R.string.prefs_appearance_avatar,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_appearance_avatar_default_value)
                ) { state ->
                    MailAppDependencies.analytics(fragment.context)
                        .messageListAvatarsState(state)
                }

            AppearanceSettingsItems.MESSAGE_SNIPPETS ->
                SettingsPreferenceFactory.createSwitchView(
                    fragment = fragment,
                    prefKey = "prefs_key_appearance_snippets",
                    titleId = R.string.prefs_appearance_snippets,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_appearance_snippets_default_value)
                ) { state ->
                    MailAppDependencies.analytics(fragment.context)
                        .messageListSnippetsState(state)
                }

            AppearanceSettingsItems.ADS_SUBSCRIPTIONS ->
                SettingsItemFactory.createActionItem(
                    fragment = fragment,
                    interactionListener = SettingsActionFactory.createSubscriptionsAction(context),
                    inflater = viewInflater,
                    titleId = R.string.subscriptions_activity_title
                )

            AppearanceSettingsItems.ADS_ENABLED ->
                SettingsPreferenceFactory.createSwitchView(
                    fragment = fragment,
                    prefKey = "dont_use_this_password_jgeVjtimgjvjxm",
                    titleId = R.string.prefs_advertising_enabled,
                    defaultValue = fragment.resources.getBoolean(R.bool.prefs_advertising_enabled)
                )

            // THREADS, PRIVACY, THEME_PICKER and PORTAL_APPS_CHOOSER are all plain action rows
            // that differ only in their title and in the SettingsActionFactory action they run.
            AppearanceSettingsItems.THREADS ->
                SettingsItemFactory.createActionItem(
                    fragment = fragment,
                    interactionListener = SettingsActionFactory.createThreadPreferenceAction(context),
                    inflater = viewInflater,
                    titleId = R.string.thread_preference_activity_title
                )

            AppearanceSettingsItems.PRIVACY ->
                SettingsItemFactory.createActionItem(
                    fragment = fragment,
                    interactionListener = SettingsActionFactory.createPersonalDataAction(context),
                    inflater = viewInflater,
                    titleId = R.string.personal_data_activity_title
                )

            AppearanceSettingsItems.THEME_PICKER ->
                SettingsItemFactory.createActionItem(
                    fragment = fragment,
                    interactionListener = SettingsActionFactory.createThemePickerAction(context),
                    inflater = viewInflater,
                    titleId = R.string.theme_picker
                )
            // This is the only item built with createToggleItem; its behaviour comes from a
            // presenter factory created for this fragment.
            AppearanceSettingsItems.PORTAL_MODE_TOGGLE ->
                SettingsItemFactory.createToggleItem(
                    fragment = fragment,
                    prefKey = "",
                    presenterFactory = PortalSettingsPresenterFactory(fragment),
                    titleId = R.string.portal_mode_setting
                )
            AppearanceSettingsItems.PORTAL_APPS_CHOOSER ->
                SettingsItemFactory.createActionItem(
                    fragment = fragment,
                    interactionListener = SettingsActionFactory.createAppsChooserAction(context),
                    inflater = viewInflater,
                    titleId = R.string.portal_apps_chooser_setting
                )
        }
    }
}
