package ru.pelraro.callerident

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailApplication
import ru.pelraro.callerid.CallerIdentificationConfig
import ru.pelraro.callerid.di.AppProvider
import ru.pelraro.callerident.di.CallerIdentComponent
import ru.pelraro.callerident.di.CallerIdentComponentImpl
import ru.pelraro.march.pechkin.Graph
import ru.pelraro.march.pechkin.injectProperty

/**
 * The caller id setting asks the app's injector for an AppProvider; the graph registers the
 * caller identification component under its own class, and the setting turns it on and off.
 */
@RunWith(RobolectricTestRunner::class)
class CallerIdentTest {

    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val cleared = mutableListOf<Context>()

    private inner class CallerIdentGraph : Graph() {
        init {
            provideComponentOf(CallerIdentComponent::class) {
                CallerIdentComponentImpl(
                    provideSingleton { throw AssertionError("no work is scheduled") },
                    provideSingleton { throw AssertionError("no event is sent") },
                    provideSingleton { throw AssertionError("not read") },
                    provideSingleton {
                        object : CallerIdentNotificationManager {
                            override fun clearNotification(context: Context) {
                                cleared.add(context)
                            }

                            override fun showNotification(context: Context, ntfnParams: NotificationParams) {
                            }
                        }
                    },
                    provideSingleton { CallerIdentificationConfig(24) },
                    provideSingleton { throw AssertionError("no request is sent") }
                )
            }
        }
    }

    @Test
    fun settingTurnsCallerIdentificationOnAndOffThroughTheAppProvider() {
        app.pechkin.registerGraph(CallerIdentGraph())
        val updatePeriod = injectProperty(app, AppProvider::class, AppProvider::config).updatePeriod
        val identification = injectProperty(app, AppProvider::class, AppProvider::callerIdentification)
        val callerIdent = injectProperty(app, CallerIdentComponent::class, CallerIdentComponent::callerIdent)
        assertSame(callerIdent, identification)

        identification.enable(updatePeriod)
        assertTrue(callerIdent.isEnabled())
        assertEquals(24, callerIdent.getUpdatePeriod())
        assertTrue(cleared.isEmpty())

        identification.disable()
        assertFalse(callerIdent.isEnabled())
        assertEquals(listOf<Context>(app), cleared)
    }
}
