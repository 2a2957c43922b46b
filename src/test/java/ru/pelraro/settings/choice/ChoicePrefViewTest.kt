/*
 * Feeds dialog results straight into a choice-preference view and records what its presenter is
 * asked to save. The dialog provider does nothing, so only the routing of results is checked.
 */
package ru.pelraro.settings.choice

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.settings.ui.DialogProvider

@RunWith(RobolectricTestRunner::class)
class ChoicePrefViewTest {

    private val saved = ArrayList<String>()

    private val view = ChoicePrefView(
        LayoutInflater.from(RuntimeEnvironment.getApplication()),
        object : DialogProvider {
            override fun show(dialog: DialogFragment, requestKey: DialogProvider.DialogRequestKey,
                              listener: DialogProvider.DialogResultListener) = Unit
        },
        android.R.string.ok, 0, 0, 0, "theme", "light"
    ).apply {
        presenter = object : ChoicePrefPresenter {
            override fun saveValue(value: String) {
                saved.add(value)
            }

            override fun onDialogShown() = Unit
        }
    }

    @Test
    fun onlyTheResultForItsOwnKeyIsSaved() {
        val data = Bundle().apply { putString("value", "dark") }
        // Both results share request code 1 and differ only in key, so only the one for theme, the
        // view's own key, leads to a save of dark.
        view.onDialogResult(DialogProvider.DialogRequestKey(1, "other"), data)
        view.onDialogResult(DialogProvider.DialogRequestKey(1, "theme"), data)

        assertEquals(listOf("dark"), saved)
    }
}
