package ru.pelraro.callerident

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.callerid.di.AppProvider
import ru.pelraro.callerident.di.CallerIdentComponent
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.util.push.NotificationHandler

/**
 * The caller id setting asks the app's injector for an AppProvider; the started application's graph
 * registers the caller identification component under its own class, and the setting turns it on
 * and off (off clears a caller notification that is showing).
 */
@RunWith(RobolectricTestRunner::class)
class CallerIdentTest {

    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @Test
    fun settingTurnsCallerIdentificationOnAndOffThroughTheAppProvider() {
        val updatePeriod = injectProperty(app, AppProvider::class, AppProvider::config).updatePeriod
        val identification = injectProperty(app, AppProvider::class, AppProvider::callerIdentification)
        val callerIdent = injectProperty(app, CallerIdentComponent::class, CallerIdentComponent::callerIdent)
        assertSame(callerIdent, identification)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        NotificationHandler.from(app).showCallerNotification(NotificationParams())

        identification.enable(updatePeriod)
        assertTrue(callerIdent.isEnabled())
        assertEquals(updatePeriod, callerIdent.getUpdatePeriod())
        assertEquals(1, notifications.size())

        identification.disable()
        assertFalse(callerIdent.isEnabled())
        assertEquals(0, notifications.size())
    }
}
