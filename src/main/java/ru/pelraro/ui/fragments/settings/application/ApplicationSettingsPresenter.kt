/*
 * Builds the ordered list of rows for the application settings screen and publishes it through
 * itemsState. Six rows are always added. The screen-rotation row depends on the device type, and
 * three rows depend on configuration or feature checks. populateItems reads the configuration
 * again on every call, so a changed flag only shows up after it runs again.
 */
package ru.pelraro.ui.fragments.settings.application

import android.content.Context
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.screen.SettingsListScreen
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.utils.Locator

class ApplicationSettingsPresenter(private val context: Context) : SettingsListScreen<ApplicationSettingsItems>() {
    private val itemsState: StateHolder<List<ApplicationSettingsItems>> = createState()

    override fun loadItems(): StateHolder<List<ApplicationSettingsItems>> = itemsState


    override fun populateItems() {
        val itemsList = mutableListOf<ApplicationSettingsItems>()
        itemsList.add(ApplicationSettingsItems.NOTIFICATIONS)
        itemsList.add(ApplicationSettingsItems.PRECACHE)
        itemsList.add(ApplicationSettingsItems.SHOW_IMAGES)
        itemsList.add(ApplicationSettingsItems.OPEN_LINKS_IN_BROWSER)
        // Tablets get no rotation row. For example, a phone with all checks false gets 6 rows,
        // while a tablet with all checks true gets 8.
        if (!DeviceUtils.isTablet()) itemsList.add(ApplicationSettingsItems.SCREEN_ROTATION)
        itemsList.add(ApplicationSettingsItems.PIN)
        val configuration = Locator.from(context)
                .locate(ConfigurationRepository::class.java).getConfiguration()
        if (configuration.isSoundSettingsEnabled()) {
            itemsList.add(ApplicationSettingsItems.SOUND)
        }
        // Both flags must be true; an enabled but disallowed export adds nothing.
        if (configuration.contactsExportConfig.let { it.isEnabled() && it.isAllowed() }) {
            itemsList.add(ApplicationSettingsItems.CONTACT_BACKUP)
        }
        // The caller identification row appears only when the experimental feature check passes
        // for this context.
        if (CommonDataManager.from(context).runWithParams(ConditionChecker.ExperimentalFeatureChecker, context)) {
            itemsList.add(ApplicationSettingsItems.CALLER_IDENTIFICATION)
        }
        // The list is built in the order of the add calls and published as a single value,
        // replacing any earlier list.
        loadItems().setValue(itemsList)
    }
}
