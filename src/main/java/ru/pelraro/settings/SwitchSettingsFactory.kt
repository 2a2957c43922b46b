/*
 * Supplies boolean preference interactors; each toggle logs an analytics click, then passes the
 * value to the caller's analyticsAction.
 */
package ru.pelraro.settings

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.settings.items.PresenterFactory
import ru.pelraro.settings.checkbox.PortalSettingsView

class SwitchSettingsFactory(fragment: Fragment, private val analyticsAction: (item: String) -> Unit)
  : PresenterFactory(fragment) {
  /**
   * Looked up once from the fragment's context and shared by all interactors built here.
   */
  val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.context)

  override fun createBooleanInteractor(prefKey: String, defaultValue: Boolean): PortalSettingsView {
    return interactorCache().getOrCreate(ToggleSettingsItem::class.java, prefKey, {
      ToggleSettingsItem(sharedPreferences(), prefKey, defaultValue, {
        analytics.clickSettingsItemAction(false, prefKey)
        // it is the string of the value read after the toggle.
        analyticsAction(it)
      })
    })
  }
}
