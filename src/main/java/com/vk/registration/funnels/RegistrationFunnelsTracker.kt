package com.vk.registration.funnels

import android.content.Context
import android.os.Bundle
import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat

/**
 * Keeps the screen the registration funnel is on and the one before it, and sends the funnel's
 * registration events for the current screen. Screens survive a restart through the saved state.
 */
object RegistrationFunnelsTracker {

    private const val KEY_CURRENT = "RegistrationFunnelsTracker_current"
    private const val KEY_PREVIOUS = "RegistrationFunnelsTracker_previous"
    private const val KEY_SID = "RegistrationFunnelsTracker_sid"

    private var currentScreen: SchemeStat.EventScreen? = null
    private var previousScreen: SchemeStat.EventScreen? = null
    private var sid: String? = null

    fun init(context: Context, savedState: Bundle?) {
        savedState ?: return
        currentScreen = savedState.getString(KEY_CURRENT)?.let { SchemeStat.EventScreen.valueOf(it) }
        previousScreen = savedState.getString(KEY_PREVIOUS)?.let { SchemeStat.EventScreen.valueOf(it) }
        sid = savedState.getString(KEY_SID)
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_CURRENT, currentScreen?.name)
        outState.putString(KEY_PREVIOUS, previousScreen?.name)
        outState.putString(KEY_SID, sid)
    }

    fun reset() {
        currentScreen = null
        previousScreen = null
        sid = null
    }

    fun onSidReceived(sid: String) {
        this.sid = sid
    }

    fun isCurrentScreenValid(): Boolean = currentScreen != null

    fun isPreviousScreenValid(): Boolean = previousScreen != null

    fun event(eventType: SchemeStat.TypeRegistrationItem.EventType) {
        send(currentScreen ?: return, eventType, null)
    }

    /**
     * The funnel moves on to [screen]; an event type, when given, is sent for the screen left.
     */
    fun onScreenProceed(
        type: SchemeStat.TypeRegistrationItem.EventType?,
        screen: SchemeStat.EventScreen,
        fieldItems: List<SchemeStat.RegistrationFieldItem>?
    ) {
        val left = currentScreen
        if (type != null && left != null) send(left, type, fieldItems)
        previousScreen = left
        currentScreen = screen
        Stat.navigationEventBuilder().screen(screen).build()
    }

    /**
     * Goes back from [screen] to the previous one; no registration event is sent for it.
     */
    fun onProceedToPreviousScreen(
        screen: SchemeStat.EventScreen,
        fieldItems: List<SchemeStat.RegistrationFieldItem>?
    ) {
        val back = previousScreen ?: return
        currentScreen = back
        previousScreen = null
        Stat.navigationEventBuilder().screen(back).build()
    }

    /**
     * A screen of the funnel failed; the event goes to [type], or to the current screen.
     */
    fun onScreenFail(
        type: SchemeStat.EventScreen?,
        payload: List<SchemeStat.RegistrationFieldItem>?,
        eventType: SchemeStat.TypeRegistrationItem.EventType
    ) {
        send(type ?: currentScreen ?: return, eventType, payload)
    }

    private fun send(
        screen: SchemeStat.EventScreen,
        eventType: SchemeStat.TypeRegistrationItem.EventType,
        fields: List<SchemeStat.RegistrationFieldItem>?
    ) {
        Stat.registrationEventBuilder()
            .screen(screen)
            .data(SchemeStat.TypeRegistrationItem(eventType, fields))
            .build()
    }
}
