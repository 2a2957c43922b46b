/*
 * Hooks app-start statistics into the application lifecycle: init resolves CallerIdent, wraps it
 * in AppStartStatisticSender and registers that sender. The cast throws ClassCastException unless
 * the application is a MailApplication.
 */
package ru.pelraro.setup

import android.app.Application
import ru.pelraro.MailApplication
import ru.pelraro.callerident.CallerIdent
import ru.pelraro.march.pechkin.Module
import ru.pelraro.march.pechkin.Provider
import ru.pelraro.util.analytics.AppStartStatisticSender

class AppStartTracker(private val callerIdent: Provider<CallerIdent>) : Module(), AppStartListener {
    override fun init(app: Application) {
        val sender = AppStartStatisticSender(callerIdent.get(app))
        (app as MailApplication).lifecycleHandler.addListener(sender)
    }
}
