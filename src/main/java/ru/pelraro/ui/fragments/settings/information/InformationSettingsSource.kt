/*
 * Supplies the list of entries for the information settings screen and publishes it through a
 * state holder created by the base screen class.
 */
package ru.pelraro.ui.fragments.settings.information

import android.content.Context
import com.my.mail.R
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.settings.screen.SettingsListScreen

class InformationSettingsSource(private val context: Context) : SettingsListScreen<InformationSettingsItems>() {

    private val items = createState<List<InformationSettingsItems>>()

    override fun loadItems(): StateHolder<List<InformationSettingsItems>> {
        return items
    }

    override fun populateItems() {
        val list = mutableListOf<InformationSettingsItems>()
        list.add(InformationSettingsItems.HELP)
        list.add(InformationSettingsItems.RATE_APP)
        list.add(InformationSettingsItems.ABOUT)
        // The "tell a friend" item is switched on per build through resources
        if (context.resources.getBoolean(R.bool.is_settings_tell_friend_enabled)) {
            list.add(InformationSettingsItems.SHARE_TO_FRIENDS)
        }
        // Example: with the flag false the published list is HELP, RATE_APP, ABOUT; with it true,
        // SHARE_TO_FRIENDS is appended as the fourth entry.
        loadItems().value = list
    }

}
