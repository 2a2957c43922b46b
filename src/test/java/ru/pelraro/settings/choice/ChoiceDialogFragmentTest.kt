/*
 * Exercises the choice dialog through a host fragment whose DialogHelper both shows dialogs and
 * forwards results to the listener registered with each request key. One test clicks an entry and
 * checks the value that reaches the listener; the other recreates the activity and checks that the
 * restored dialog lists every entry again. The same system string array serves as entries and
 * values, so the expected value is read straight from it.
 */
package ru.pelraro.settings.choice

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.settings.ui.DialogHelper
import ru.pelraro.settings.ui.DialogProvider

@RunWith(RobolectricTestRunner::class)
class ChoiceDialogFragmentTest {

    /**
     * Results the fragment receives as a listener are handed to its helper, which dispatches them
     * to the listener given with the matching request key.
     */
    class Host : Fragment(), DialogProvider.DialogResultListener {
        val helper = DialogHelper(this)
        override fun onDialogResult(requestKey: DialogProvider.DialogRequestKey, data: Bundle) =
            helper.onDialogResult(requestKey, data)
    }

    @Test
    fun theChosenValueReachesTheListenerOfItsKey() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val received = ArrayList<String>()
        val dialog = ChoiceDialogFragment(android.R.string.ok, android.R.array.emailAddressTypes,
            android.R.array.emailAddressTypes, "pref", "")

        host.helper.show(dialog, DialogProvider.DialogRequestKey(1, "pref"), object : DialogProvider.DialogResultListener {
            override fun onDialogResult(requestKey: DialogProvider.DialogRequestKey, data: Bundle) {
                received.add(data.getString("value")!!)
            }
        })
        // Draining the main looper lets the dialog fragment's transaction run and its AlertDialog
        // be created before its list is touched.
        shadowOf(Looper.getMainLooper()).idle()
        val list = (dialog.dialog as AlertDialog).listView
        // Clicks position 1, so the listener should get entry 1 of the array under the value key.
        list.performItemClick(list, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(activity.resources.getStringArray(android.R.array.emailAddressTypes)[1]), received)
    }

    @Test
    fun theDialogComesBackWithItsChoicesAfterARotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val host = Host()
        controller.get().supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        host.helper.show(ChoiceDialogFragment(android.R.string.ok, android.R.array.emailAddressTypes,
            android.R.array.emailAddressTypes, "pref", ""), DialogProvider.DialogRequestKey(1, "pref"),
            object : DialogProvider.DialogResultListener {
                override fun onDialogResult(requestKey: DialogProvider.DialogRequestKey, data: Bundle) = Unit
            })
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys and rebuilds the activity; the dialog must come back under the
        // preference key as its tag, with as many list rows as the array has entries.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val restored = controller.get().supportFragmentManager.findFragmentByTag("pref") as ChoiceDialogFragment
        val entries = controller.get().resources.getStringArray(android.R.array.emailAddressTypes)
        assertEquals(entries.size, (restored.dialog as AlertDialog).listView.count)
    }
}
