/*
 * Builds settings presenters from one InteractorFactory given at construction. A share presenter
 * comes from a menu listener alone. A string settings presenter gets the view, that shared
 * factory, navigation and a preference key with its default. The class holds no other state, and
 * each call constructs a new object.
 */
package ru.pelraro.settings

import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.settings.choice.ChoicePrefPresenter as StringSettingsPresenter
import ru.pelraro.settings.choice.ChoiceDescriptionView as StringSettingsView
import ru.pelraro.settings.presenter.StringSettingsPresenterImpl
import ru.pelraro.settings.ui.InteractorFactory
import ru.pelraro.settings.share.ShareClickHandler
import ru.pelraro.settings.share.SharePresenter as ShareHandler
import ru.pelraro.settings.share.ShareMenuListener

class SettingsComponentFactory(private val interactorFactory: InteractorFactory) : SharePresenterFactory {
  override fun createPresenter(navigation: ShareMenuListener): ShareHandler {
    return ShareClickHandler(navigation)
  }

  fun createStringSettingsView(view: StringSettingsView, navigation: SettingsAction,
                               prefKey: String, defaultValue: String)
      : StringSettingsPresenter {
    return StringSettingsPresenterImpl(view, interactorFactory, navigation, prefKey, defaultValue)
  }
}
