/*
 * Wires a toggle presenter to a PrefToggle over a private preferences file and records the states
 * shown and the navigations made.
 */
package ru.pelraro.settings.toggle

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.prefs.InteractorFactory

@RunWith(RobolectricTestRunner::class)
class TogglePresenterTest {

    @Test
    fun aMissingKeyShowsOnAndAClickOnlyNavigates() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("toggle_test", Context.MODE_PRIVATE)
        val toggle = PrefToggle(prefs, "push")
        val shown = ArrayList<Boolean>()
        var navigations = 0
        val presenter = TogglePresenter(object : SettingsAction {
            override fun execute() {
                navigations++
            }
        }, object : ToggleViewContract {
            override fun showState(enabled: Boolean) {
                shown.add(enabled)
            }
        }, object : InteractorFactory {
            // The presenter gets the same toggle instance the test starts observing.
            override fun createInteractor(prefKey: String): ToggleStateSink = toggle
        }, "push")

        // With no push entry the first state shown is true; the click navigates once without
        // writing the entry; the later commit, written synchronously, makes the toggle show false.
        toggle.startObserving()
        presenter.onClick()
        assertFalse(prefs.contains("push"))
        prefs.edit().putBoolean("push", false).commit()

        assertEquals(listOf(true, false), shown)
        assertEquals(1, navigations)
    }
}
