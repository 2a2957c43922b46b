/*
 * Checks settings rows built for a started fragment: a check-box row that reflects and flips a
 * stored boolean, and an action row that shows the stored state of its preference and runs its
 * action on click. Both tests read and write the default shared preferences of the fragment's
 * context, so the row and the test see the same stored values.
 */
package ru.pelraro.settings

import android.preference.PreferenceManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import com.my.mail.R
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.preferences.items.SettingsItemFactory

@RunWith(RobolectricTestRunner::class)
class SettingsPreferenceFactoryTest {

    private fun startedFragment(): Fragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow adds the view-less fragment synchronously, so it is attached and
        // requireContext works as soon as the helper returns.
        activity.supportFragmentManager.beginTransaction().add(fragment, "settings").commitNow()
        return fragment
    }

    @Test
    fun checkBoxRowShowsAndTogglesItsPreference() {
        val fragment = startedFragment()
        val row = SettingsPreferenceFactory.createCheckBoxPreference(fragment, "screen_rotation",
            R.string.mapp_set_other_screen_rotation, defaultValue = true)
        val checkBox = row.findViewById<CompoundButton>(R.id.checkbox)
        assertTrue(checkBox.isChecked)

        row.performClick()

        assertFalse(checkBox.isChecked)
        // The read falls back to true, so false here can only come from the click having written
        // the flipped value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
            .getBoolean("screen_rotation", true))
    }

    @Test
    fun actionRowShowsThePreferenceStateAndOpensItsScreen() {
        val fragment = startedFragment()
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit().putBoolean("push", false).apply()
        var opened = 0
        val row = SettingsItemFactory.createActionPreference(fragment.layoutInflater, object : SettingsAction {
            override fun execute() {
                opened++
            }
        }, fragment, R.string.mapp_set_notif, "push")
        // The row is given a parent and the main looper is drained so that work the row posts runs
        // before its description is read.
        LinearLayout(fragment.requireContext()).addView(row)
        ShadowLooper.idleMainLooper()

        val state = row.findViewById<TextView>(ItemIds.settingsDescription).text.toString()
        row.performClick()

        // With push stored as false the description shows the OFF string, and the single click ran
        // the action exactly once.
        assertEquals(fragment.getString(ToggleStrings.OFF), state)
        assertEquals(1, opened)
    }
}
