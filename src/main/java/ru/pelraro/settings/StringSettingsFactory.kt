package ru.pelraro.settings

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.PresenterFactory
import ru.pelraro.settings.choice.StringInteractor as StringSettingsInteractor

class StringSettingsFactory(fragment: Fragment)
  : PresenterFactory(fragment) {
  /**
   * Looked up once from the fragment's context and shared by every interactor this factory builds.
   */
  val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.context)

  override fun createStringInteractor(prefKey: String, defaultValue: String): StringSettingsInteractor {
    // Obtains the interactor from interactorCache, keyed by the ActionSettingsItem class and
    // prefKey; the lambda builds an ActionSettingsItem with the action to run.
    return interactorCache().getOrCreate(ActionSettingsItem::class.java, prefKey, {
                   ActionSettingsItem(sharedPreferences(), prefKey, defaultValue, {
                     // prefKey tells analytics which item's dialog was shown.
                     analytics.clickSettingsItemAction(false, prefKey)
                   })
                 }
    )
  }
}
