package ru.pelraro.settings

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.settings.checkbox.PortalSettingsView
import ru.pelraro.settings.choice.DefaultChoicePrefView
import ru.pelraro.settings.items.PresenterFactory
import ru.pelraro.settings.ui.DialogProvider

/**
 * Builds the preference rows of the settings screens: a choice from a list (shown as its label, picked
 * in a dialog), and boolean preferences shown with a check box or a switch. Values live in the
 * default shared preferences under the given key.
 */
object SettingsPreferenceFactory {

    @JvmStatic
    fun createListPreference(dialogProvider: DialogProvider, fragment: Fragment, titleRes: Int, valuesRes: Int,
                             entriesRes: Int, prefKey: String, defaultValue: String): View =
        DefaultChoicePrefView(fragment.layoutInflater, SettingsPresenterFactory(fragment), dialogProvider,
            titleRes, valuesRes, entriesRes, prefKey, defaultValue).rootView

    @JvmStatic
    fun createCheckBoxPreference(fragment: Fragment, prefKey: String, titleRes: Int, defaultValue: Boolean = false): View =
        createRow(fragment, PresenterFactory(fragment).createBooleanInteractor(prefKey, defaultValue), titleRes, null, true)

    /**
     * A switch row; each change reports the new value as text to onChanged (after the settings
     * click analytics).
     */
    @JvmStatic
    fun createSwitchView(fragment: Fragment, prefKey: String, titleId: Int, defaultValue: Boolean,
                         onChanged: (String) -> Unit = {}): View =
        createRow(fragment, SwitchSettingsFactory(fragment, onChanged).createBooleanInteractor(prefKey, defaultValue),
            titleId, null, false)

    /**
     * A row with a switch (or a check box) and an optional summary; preferenceAction gets each new
     * value as text. The preference is off until it is first set.
     */
    @JvmStatic
    fun createPreference(fragment: Fragment, preferenceName: String, titleId: Int, summaryId: Int? = null,
                         isCheckBoxWidget: Boolean = false, preferenceAction: (String) -> Unit = {}): View =
        createRow(fragment, SwitchSettingsFactory(fragment, preferenceAction).createBooleanInteractor(preferenceName, false),
            titleId, summaryId, isCheckBoxWidget)

    /**
     * A switch row with a summary whose value starts as isEnabled; action gets each new value as text.
     */
    @JvmStatic
    fun createSwitch(fragment: Fragment, preferenceName: String, titleId: Int, summaryId: Int, isEnabled: Boolean,
                     action: (String) -> Unit): View =
        createRow(fragment, SwitchSettingsFactory(fragment, action).createBooleanInteractor(preferenceName, isEnabled),
            titleId, summaryId, false)

    private fun createRow(fragment: Fragment, preference: PortalSettingsView, titleId: Int, summaryId: Int?,
                          isCheckBox: Boolean): View {
        val rootView = fragment.layoutInflater.inflate(if (isCheckBox) R.layout.checkbox_item else R.layout.switch_item, null)
        rootView.findViewById<TextView>(R.id.title).setText(titleId)
        if (summaryId != null) {
            rootView.findViewById<TextView>(R.id.description).apply {
                setText(summaryId)
                visibility = View.VISIBLE
            }
        }
        val button = rootView.findViewById<CompoundButton>(R.id.checkbox)
        preference.state.observe { button.isChecked = it }
        rootView.setOnClickListener { preference.toggle() }
        return rootView
    }
}
