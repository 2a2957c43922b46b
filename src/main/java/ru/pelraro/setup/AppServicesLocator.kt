/*
 * Builds the application's dependency graph. It has one base AppDependencies component backed by
 * LazyServices, plus Calls, caller-ident, app-start and Pin components. Each factory first gets
 * the base component for its context and wraps its own services in provideSingleton. Property
 * initializers and init blocks run in declaration order, so all registrations happen while the
 * locator is constructed. startComponents explicitly requests only the app-start and caller-ident
 * components.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.analytics.CallerIdentificationAnalyticsImpl
import ru.pelraro.analytics.CallsAnalyticsImpl
import ru.pelraro.analytics.PinAnalyticsImpl
import ru.pelraro.callerident.di.CallerIdentComponent
import ru.pelraro.callerident.di.CallerIdentComponentImpl
import ru.pelraro.calls.di.CallsComponent
import ru.pelraro.calls.di.CallsModule as CallsComponentImpl
import ru.pelraro.data.cmd.server.calls.CallsServiceImpl
import ru.pelraro.logic.content.impl.CallsImageRepositoryImpl
import ru.pelraro.logic.content.impl.CallsRepositoryImpl
import ru.pelraro.logic.content.impl.CallsSetupImpl
import ru.pelraro.logic.content.impl.ContextBinder
import ru.pelraro.march.pechkin.Graph
import ru.pelraro.march.pechkin.ProviderContext
import ru.pelraro.pin.di.PinDependencies
import ru.pelraro.pin.di.PinDependenciesImpl
import ru.pelraro.ui.calls.CallsDefault
import ru.pelraro.util.pin.PinBackgroundImageLoader
import ru.pelraro.util.pin.PinCodeVerifier
import ru.pelraro.util.pin.PinSettingsBridge
import ru.pelraro.util.push.CallerIdentNotificationManagerImpl

class AppServicesLocator : Graph() {

  val dependencies = provideComponentOf(AppDependencies::class) {
      LazyServices()
  }

  init {
    provideComponentOf(CallsComponent::class) { context ->
      val base = dependencies.get(context)
      // A single provider for the CallsServiceImpl is shared: the repository and setup singletons
      // below read it, and the same provider is also passed to CallsComponentImpl as its own
      // argument.
      val authProvider = provideSingleton {
        CallsServiceImpl(base.authProvider.get(it),
          base.dataManager.get(it),
          base.logger.get(it).createLogger("AuthProvider")
        )
      }
      CallsComponentImpl(
        provideSingleton {
          CallsRepositoryImpl(base.dataManager.get(it), authProvider.get(it))
        },
        provideSingleton {
          CallsSetupImpl(base.dataManager.get(it), base.configRepo.get(it).configuration.callsConfig, authProvider.get(it))
        },
        provideSingleton {
          CallsImageRepositoryImpl(base.imageLoader.get(it), context.app)
        },
        provideSingleton {
          CallsAnalyticsImpl(base.analytics.get(it))
        },
        provideSingleton {
          base.logger.get(it).createLogger("Calls")
        },
        authProvider,
        provideSingleton { CallsDefault() }
      )
    }
  }

  val callerIdentNotifications = provideComponentOf(CallerIdentComponent::class) { context ->
    val base = dependencies.get(context)
    // Unlike the other arguments, the work listener and arbiter providers come straight from the
    // base component, not wrapped in a new provideSingleton.
    CallerIdentComponentImpl(
        base.workManager,
        provideSingleton { CallerIdentificationAnalyticsImpl(base.analytics.get(it)) },
        provideSingleton { ContextBinder(it) },
        provideSingleton { CallerIdentNotificationManagerImpl() },
        provideSingleton {
          base.configRepo.get(it).configuration.callerIdentificationConfig
        },
            base.arbiter
    ).apply {
      // init runs with the application inside the factory, so whenever this factory runs, the
      // component is initialized before it is returned.
      init(context.app)
    }
  }

  private val appStartListeners = provideComponentOf(AppStartListener::class) { app ->
    AppStartTracker(callerIdentNotifications.get(app).callerIdent).apply {
      init(app.app)
    }
  }

  /**
   * Creates the components that have to be running from application start.
   */
  fun startComponents(app: Application) {
    val context = ProviderContext(app, false)
    // The app-start factory itself gets callerIdentNotifications with this context, so the
    // explicit get on the next line follows one that has already been made.
    appStartListeners.get(context)
    callerIdentNotifications.get(context)
  }

  init {
    provideComponentOf(PinDependencies::class) { context ->
      val base = dependencies.get(context)
      PinDependenciesImpl(
        provideSingleton {
          PinAnalyticsImpl(base.analytics.get(it))
        },
        provideSingleton {
          PinSettingsBridge(it)
        },
        provideSingleton {
          PinCodeVerifier(base.dataManager.get(it))
        },
        provideSingleton {
          PinBackgroundImageLoader()
        }
      )
    }
  }
}
