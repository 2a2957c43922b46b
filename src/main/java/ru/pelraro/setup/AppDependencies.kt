/*
 * Declares the shared providers that feature components draw from, each resolved by calling get
 * with a context. AppServicesLocator registers LazyServices under this type, and its Calls,
 * caller-ident and Pin factories get this component first and then read these providers.
 */
package ru.pelraro.setup

import ru.pelraro.analytics.EventLogger as MailAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.pechkin.Component
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.util.log.Logger

interface AppDependencies : Component {

  val authProvider: Provider<AccountManagerWrapper>
  val analytics: Provider<MailAnalytics>
  val dataManager: Provider<MailContentManager>
  val logger: Provider<Logger>

  val imageLoader: Provider<ImageLoader2>
  val configRepo: Provider<ConfigurationRepository>

  val workManager: Provider<WorkListener>

    val arbiter: Provider<RequestArbiter>

  val navigation: Provider<Navigator>
}
