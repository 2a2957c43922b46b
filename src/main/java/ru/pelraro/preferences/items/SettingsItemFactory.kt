package ru.pelraro.preferences.items

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.item.ItemView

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

    private class ActionItemView(inflater: LayoutInflater, titleId: Int, private val action: SettingsAction) : ItemView(inflater, titleId) {
        override fun handleClick() = action.execute()
    }
}
