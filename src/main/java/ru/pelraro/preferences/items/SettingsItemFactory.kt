package ru.pelraro.preferences.items

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.SettingsPresenterFactory
import ru.pelraro.settings.item.ItemView
import ru.pelraro.settings.toggle.ToggleView

/**
 * Builds the rows of the settings screens: a titled row whose click runs its action.
 */
object SettingsItemFactory {

    @JvmStatic
    fun createActionItem(fragment: Fragment, interactionListener: SettingsAction, inflater: LayoutInflater, titleId: Int): View =
        ActionItemView(inflater, titleId, interactionListener).rootView

    /**
     * The summary goes under the title, in the row's description view.
     */
    @JvmStatic
    fun createSummaryItem(fragment: Fragment, interactionListener: SettingsAction, inflater: LayoutInflater, titleId: Int, summaryId: Int): View =
        ActionItemView(inflater, titleId, interactionListener).apply { textView.setText(summaryId) }.rootView

    /**
     * The same row as createActionItem, under the name the PIN row uses.
     */
    @JvmStatic
    fun createActionView(fragment: Fragment, interactionListener: SettingsAction, inflater: LayoutInflater, titleId: Int): View =
        createActionItem(fragment, interactionListener, inflater, titleId)

    /**
     * A row that opens its screen on click and shows under its title whether the boolean
     * preference prefKey is on or off (on until it is first written).
     */
    @JvmStatic
    fun createActionPreference(inflater: LayoutInflater, interactionListener: SettingsAction, fragment: Fragment,
                               titleId: Int, prefKey: String): View =
        ToggleView(inflater, SettingsPresenterFactory(fragment), titleId, prefKey, interactionListener).rootView

    /**
     * A titled row with a check box that toggles the preference the factory makes (as
     * createProviderPreference).
     */
    @JvmStatic
    @JvmOverloads
    fun createToggleItem(fragment: Fragment, prefKey: String, presenterFactory: PresenterFactory,
                         titleId: Int, enabled: Boolean = false): View =
        createProviderPreference(fragment, prefKey, presenterFactory, titleId, enabled)

    /**
     * A titled row with a check box showing the preference the factory makes for the key (default
     * value: enabled, off unless given, as the contact export's own ContactExportPrefs reads its
     * key); a tap anywhere on the row toggles it.
     */
    @JvmStatic
    @JvmOverloads
    fun createProviderPreference(fragment: Fragment, prefKey: String, presenterFactory: PresenterFactory,
                                 titleId: Int, enabled: Boolean = false): View {
        val rootView = fragment.layoutInflater.inflate(R.layout.checkbox_item, null)
        rootView.findViewById<TextView>(R.id.title).setText(titleId)
        val checkBox = rootView.findViewById<CheckBox>(R.id.checkbox)
        val preference = presenterFactory.createPreference(prefKey, enabled)
        preference.state.observe { checkBox.isChecked = it }
        rootView.setOnClickListener { preference.toggle() }
        return rootView
    }

    private class ActionItemView(inflater: LayoutInflater, titleId: Int, private val action: SettingsAction) : ItemView(inflater, titleId) {
        override fun handleClick() = action.execute()
    }
}
