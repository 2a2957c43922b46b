/*
 * A settings row that can show a description under its title and, on tap, passes control to a
 * presenter that the factory builds around the given settings action. ItemView inflates the row
 * and routes taps into handleClick.
 */
package ru.pelraro.settings.item

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.prefs.PresenterFactory

class ActionItemView(layoutInflater: LayoutInflater,
                     presenterFactory: PresenterFactory,
                     navigation: SettingsAction,
                     @StringRes textResId: Int,
                     @StringRes descriptionRes: Int?) : ItemView(layoutInflater, textResId) {

    private val presenter: ItemPresenter


    init {
        if (descriptionRes != null) {
            // Here textView is ItemView's description view. When descriptionRes is null, the view
            // keeps the visibility from the inflated layout.
            textView.setText(descriptionRes)
            textView.visibility = View.VISIBLE
        }

        this.presenter = presenterFactory.createNavigationPresenter(navigation)
    }

    override fun handleClick() {
        presenter.onClick()
    }

}
