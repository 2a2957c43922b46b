/*
 * A settings row whose description line shows on or off text for a preference. The line is hidden
 * until the first state arrives, then it fades in. The presenter created here observes the
 * preference and calls showState, and taps go to that presenter, which runs the navigation action.
 */
package ru.pelraro.settings.toggle

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.ToggleStrings
import ru.pelraro.settings.prefs.PresenterFactory
import ru.pelraro.settings.item.ItemView

class ToggleView(layoutInflater: LayoutInflater,
                 presenterFactory: PresenterFactory,
                 @StringRes textResId: Int,
                 prefKey: String,
                 navigation: SettingsAction) : ItemView(layoutInflater, textResId), ToggleViewContract {


    private val presenter: TogglePresenterContract

    init {
        val text = textView
        text.visibility = View.VISIBLE
        // Setting the line to visible but fully transparent keeps its space in the row and marks
        // it as not yet shown. showState treats alpha 0 as that mark, so the fade runs only once.
        text.alpha = 0f

        presenter = presenterFactory.createTogglePresenter(this, navigation, prefKey)
    }

    override fun showState(enabled: Boolean) {
        val stringRes = if(enabled) ToggleStrings.ON else ToggleStrings.OFF
        val text = textView
        text.text = text.resources.getString(stringRes)

        // Fade the state text in the first time it is shown
        if(text.alpha == 0f) {
            val duration = text.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            text.animate().setDuration(duration).alpha(1f)
        }
    }

    override fun handleClick() {
        presenter.onClick()
    }

}
