/*
 * Builds a string setting presenter through the settings component factory, inside a fragment
 * attached to a FragmentActivity, with dark stored as the theme. The view first shows the stored
 * value. Saving auto shows it, writes it to the default preferences and runs the item's action
 * once. The factory also returns one shared interactor when the same key is requested again.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.choice.ChoiceDescriptionView

@RunWith(RobolectricTestRunner::class)
class SettingsComponentFactoryTest {

    @Test
    fun stringItemShowsStoredValueAndSavingRunsTheItemAction() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, before the factory is built on it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "settings").commitNow()
        // The stored dark outranks the light default passed below, which is why it is the first
        // description shown.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("theme", "dark").commit()
        val shown = ArrayList<String>()
        var actions = 0
        val factory = StringSettingsFactory(fragment)

        val presenter = SettingsComponentFactory(factory).createStringSettingsView(object : ChoiceDescriptionView {
            override fun setDescription(value: String) {
                shown.add(value)
            }
        }, object : SettingsAction {
            override fun execute() {
                actions++
            }
        }, "theme", "light")
        // This one save yields the second description, one action run and the stored auto.
        presenter.saveValue("auto")

        assertEquals(listOf("dark", "auto"), shown)
        assertEquals(1, actions)
        assertEquals("auto", PreferenceManager.getDefaultSharedPreferences(activity).getString("theme", null))
        // One item per key: a second view of the same setting shares it.
        assertSame(factory.createStringInteractor("theme", "light"), factory.createStringInteractor("theme", "light"))
    }
}
