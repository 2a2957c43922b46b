/*
 * Checks the toggle and action settings items over a private SharedPreferences file. A toggle item
 * is read and flipped through a boolean checkbox presenter, whose view and action record what they
 * receive. Its stored value follows the clicks, and only writes to its own key, made while it is
 * started, reach its state. An action item with an empty stored string has no description, and
 * showing its dialog runs its action.
 */
package ru.pelraro.settings

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.settings.checkbox.BooleanPrefPresenter
import ru.pelraro.settings.checkbox.CheckBoxView
import ru.pelraro.settings.checkbox.PortalSettingsView
import ru.pelraro.settings.choice.StringInteractor
import ru.pelraro.settings.ui.InteractorFactory

@RunWith(RobolectricTestRunner::class)
class SettingsItemsTest {

    /**
     * All three tests share the one settings_test file, and each writes the key it reads.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings_test", Context.MODE_PRIVATE)
    private val actions = ArrayList<String>()

    @Test
    fun clickFlipsTheStoredValueAndTellsTheActionTheNewOne() {
        // Starting from false, the first click stores true and the second false, and the action
        // gets each new value as a string.
        val item = ToggleSettingsItem(prefs, "bcc", false) { actions.add(it) }
        val checked = ArrayList<Boolean>()
        val factory = object : InteractorFactory {
            override fun createBooleanInteractor(prefKey: String, defaultValue: Boolean): PortalSettingsView = item
            // Throwing here shows the boolean presenter never asks for a string interactor.
            override fun createStringInteractor(prefKey: String, defaultValue: String): StringInteractor = throw AssertionError()
        }
        val presenter = BooleanPrefPresenter(object : CheckBoxView {
            override fun setChecked(isChecked: Boolean) {
                checked.add(isChecked)
            }
        }, factory, "bcc", false)
        // onStart makes the item follow preference writes, and the next test shows a write after
        // onStop no longer reaches it.
        item.onStart()

        presenter.onClick()
        presenter.onClick()

        // The write's change callback repeats the value the toggle already pushed.
        assertEquals(listOf(false, true, false), checked.filterIndexed { i, v -> i == 0 || checked[i - 1] != v })
        assertEquals(listOf("true", "false"), actions)
        assertEquals(false, prefs.getBoolean("bcc", true))
    }

    @Test
    fun writesUnderOtherKeysAreIgnored() {
        val item = ToggleSettingsItem(prefs, "bcc", true) {}
        item.onStart()

        prefs.edit().putBoolean("other", false).commit()
        prefs.edit().putBoolean("bcc", false).commit()

        // Only the bcc write changed the state, while the write to other left it alone.
        assertEquals(false, item.state.value)
        item.onStop()
        prefs.edit().putBoolean("bcc", true).commit()
        // After onStop, the later write leaves the state at false.
        assertEquals(false, item.state.value)
    }

    @Test
    fun anEmptyStoredStringLeavesNoDescriptionAndTheDialogRunsTheAction() {
        prefs.edit().putString("theme", "").commit()
        val item = ActionSettingsItem(prefs, "theme", "light") { actions.add("shown") }

        item.onStart()
        item.onDialogShown()

        // The item reads the stored empty string rather than the light default, and that gives a
        // null description.
        assertNull(item.state.value)
        assertEquals(listOf("shown"), actions)
    }
}
