/*
 * Analytics and config pass straight through from the constructor. The two caller identification
 * providers are built with provideSingleton.
 */
package ru.pelraro.callerident.di

import ru.pelraro.appcontext.ContextAware
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.callerid.Analytics
import ru.pelraro.callerid.CallerIdentification
import ru.pelraro.callerid.CallerIdentificationConfig
import ru.pelraro.callerident.CallerIdent
import ru.pelraro.callerident.CallerIdentNotificationManager
import ru.pelraro.march.internal.work.WorkListener
import ru.pelraro.march.pechkin.Module
import ru.pelraro.march.pechkin.Provider

/**
 * Builds the caller identification from the services the app hands it; the caller identification
 * is one instance, under both of its names.
 */
class CallerIdentComponentImpl(
    val workManager: Provider<WorkListener>,
    override val analytics: Provider<Analytics>,
    val contextAware: Provider<ContextAware>,
    val notificationManager: Provider<CallerIdentNotificationManager>,
    override val config: Provider<CallerIdentificationConfig>,
    val arbiter: Provider<RequestArbiter>
) : Module(), CallerIdentComponent {

    /**
     * The argument the provider is asked with serves as CallerIdent's Context. The notification
     * manager is resolved with that same argument.
     */
    override val callerIdent: Provider<CallerIdent> =
        provideSingleton { CallerIdent(it, notificationManager.get(it)) }

    /**
     * This reuses the callerIdent provider instead of building another CallerIdent. Enabling or
     * disabling through either name therefore acts on the same object.
     */
    override val callerIdentification: Provider<CallerIdentification> =
        provideSingleton { callerIdent.get(it) }
}
