/*
 * Collects analytics events for one mini app or HTML game and sends them in batches. Open,
 * session, connect and settings-box events are queued in pendingEvents. onWebAppOpen and
 * onWebAppClose ignore other app ids, time sessions through sessionStartTime and call
 * flushConnectEvents, which reports each event once to superappAnalytics and posts the batch to
 * the stats API. The private event classes build each event as a string map that starts with
 * app_id; ActionEvent adds action, and toJson writes the name under "e".
 */
package com.vk.superapp.browser.internal.utils.analytics

import android.net.Uri
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.ui.router.VkWebAppOpenCallback
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

private const val DEFAULT_SOURCE_NAME_APPS = "vk_apps_action"
private const val DEFAULT_SOURCE_NAME_GAMES = "games_action"
private const val DEFAULT_OPEN_APP_ACTION_APPS = "open_app"
private const val DEFAULT_OPEN_APP_ACTION_GAMES = "game_launch"
private const val VK_CONNECT_ACTION = "vk_connect_event"

class VkAppsAnalytics(
    val appId: Long,
    val isHtmlGame: Boolean,
    val source: String?,
    private val trackCode: String?,
    private val originalUrl: String? = null,
) : VkWebAppOpenCallback {

    /**
     * The concurrent queue lets events be added while a flush is running. Those events stay
     * queued, because removal uses the flush's own snapshot.
     */
    private val pendingEvents = ConcurrentLinkedQueue<BaseEvent>()

    /**
     * Start time of the open session in milliseconds, or null when no session is open.
     */
    private var sessionStartTime: Long? = null

    /**
     * Sends all queued events in one request as comma-joined JSON objects, and also reports each
     * to superappAnalytics once. The sent events leave the queue only on success; a failure is
     * ignored and the events wait for the next flush.
     */
    private fun flushConnectEvents(): Disposable {
        // This snapshot is exactly what gets sent and later removed; events added afterwards wait
        // for the next flush. isTracked stops a retried event from being reported to
        // superappAnalytics twice.
        val sentEvents = pendingEvents.toList()
        val events = sentEvents.map {
            if (!it.isTracked) {
                superappAnalytics.trackEvent(it.eventName, it.params)
                it.isTracked = true
            }
            it.toJson()
        }.joinToString(",")
        return superappApi
            .stat
            .sendStatsTrackEventsRequest(events)
            .subscribe({ pendingEvents.removeAll(sentEvents) }, {})
    }

    /**
     * Only queued; it goes out with the next flush, on a game open or on a session close.
     */
    fun addConnectEvent(connectEvent: String) {
        pendingEvents.add(ConnectEvent(appId, isHtmlGame, connectEvent))
    }

    internal fun addSettingsBoxEvent(@SettingsBoxType type: String, @SettingsBoxAction action: String) {
        pendingEvents.add(SettingsBoxEvent(appId, isHtmlGame, type, action))
    }

    override fun onWebAppOpen(appId: Long) {
        if (this.appId != appId) {
            return
        }
        // The time is taken before the open session is closed. Closing queues its session event
        // and flushes, and that flush already includes the new open event.
        val time = System.currentTimeMillis()
        pendingEvents.add(OpenAppEvent(appId, isHtmlGame, source, trackCode, originalUrl))
        if (sessionStartTime != null) {
            onWebAppClose(appId)
        }
        sessionStartTime = time
        // For non-game apps the open event waits until the close flush.
        if (isHtmlGame) {
            flushConnectEvents()
        }
    }

    override fun onWebAppClose(appId: Long) {
        if (this.appId != appId) {
            return
        }
        val time = System.currentTimeMillis()
        // A close with no open session does nothing. convert truncates, so 90500 ms gives a
        // duration of 90 seconds.
        sessionStartTime?.let {
            val diff = time - it
            val seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS)
            pendingEvents.add(AppSessionEvent(appId, isHtmlGame, seconds))
            sessionStartTime = null
            flushConnectEvents()
        }
    }

    /**
     * Sent at once rather than queued; errors go to WebLogger.
     */
    fun sendVisitorEvent() =
        superappApi
            .stat
            .sendStatsTrackVisitorRequest(appId)
            .subscribe({}, WebLogger::e)

    /**
     * String values for the type and action arguments of addSettingsBoxEvent, and ref names.
     */
    companion object {
        const val SETTINGS_BOX_SHOW = "show"
        const val SETTINGS_BOX_ALLOW_NOTIFICATIONS = "allow_notifications"
        const val SETTINGS_BOX_DENY = "deny"
        const val SETTINGS_BOX_ALLOW = "allow"
        const val SETTINGS_BOX_GET_PHONE = "get_phone_number"
        const val SETTINGS_BOX_GET_EMAIL = "get_email"
        const val SETTINGS_BOX_GET_GEO = "get_geodata"
        const val SETTINGS_BOX_JOIN_GROUP = "join_group"
        const val SETTINGS_BOX_ALLOW_GROUP_MESSAGES = "allow_messages_from_group"

        const val REF_STORIES: String = "stories"
        const val REF_SEARCH: String = "search"
        const val REF_MENU: String = "menu"
        const val REF_CATALOG: String = "apps_catalog"
        const val REF_SNIPPET: String = "snippet"
        const val REF_DISCOVER_FULL: String = "discover_full"
        const val REF_HOME_SCREEN: String = "home_screen"
        const val REF_LINK: String = "link"

        // Source-only markers on addSettingsBoxEvent's parameters; nothing checks the values at
        // runtime.
        @Retention(AnnotationRetention.SOURCE)
        annotation class SettingsBoxType

        @Retention(AnnotationRetention.SOURCE)
        annotation class SettingsBoxAction
    }
}

/**
 * Subclass init blocks run after this one, so their keys are added on top of app_id.
 */
private abstract class BaseEvent(appId: Long, val eventName: String) {

    val params = mutableMapOf<String, String>()

    /**
     * Set by flushConnectEvents once the event has gone to superappAnalytics.
     */
    var isTracked = false

    init {
        params["app_id"] = appId.toString()
    }

    /**
     * The name goes under "e" first and each param is added after it, so a param named "e" would
     * replace the name.
     */
    internal fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("e", eventName)
        params.map {
            json.put(it.key, it.value)
        }
        return json
    }
}

private open class ActionEvent(appId: Long, eventName: String, action: String) :
    BaseEvent(appId, eventName) {

    init {
        params["action"] = action
    }

    companion object {
        /**
         * Games get games_action and apps get vk_apps_action.
         */
        fun getDefaultEventName(isHtmlGame: Boolean): String {
            return if (isHtmlGame) DEFAULT_SOURCE_NAME_GAMES else DEFAULT_SOURCE_NAME_APPS
        }
    }
}

/**
 * A game yields games_action with action game_launch; an app yields vk_apps_action with open_app.
 */
private class OpenAppEvent(
    appId: Long,
    isHtmlGame: Boolean,
    source: String?,
    trackCode: String?,
    originalUrl: String?,
) : ActionEvent(appId, getDefaultEventName(isHtmlGame), getOpenActionName(isHtmlGame)) {

    init {
        // source is recorded only for non-game apps.
        if (source != null && !isHtmlGame) {
            params["source"] = source
        }
        trackCode?.let {
            params["track_code"] = it
        }
        // Each query parameter of the original url becomes a param, so ref=menu adds ref=menu. A
        // parameter with the same name as an earlier key, such as app_id, replaces it.
        originalUrl?.let {
            addQueryParams(it)
        }
    }

    private fun addQueryParams(url: String) {
        val uri = Uri.parse(url)
        uri.queryParameterNames?.forEach {
            val value = uri.getQueryParameter(it) ?: return@forEach
            params[it] = value
        }
    }

    companion object {
        private fun getOpenActionName(isHtmlGame: Boolean): String {
            return if (isHtmlGame) DEFAULT_OPEN_APP_ACTION_GAMES else DEFAULT_OPEN_APP_ACTION_APPS
        }
    }
}

/**
 * Uses action vk_connect_event and stores the caller's event string under connect_event.
 */
private class ConnectEvent(appId: Long, isHtmlGame: Boolean, connectEvent: String) :
    ActionEvent(appId, getDefaultEventName(isHtmlGame), VK_CONNECT_ACTION) {

    init {
        params["connect_event"] = connectEvent
    }
}

/**
 * A session event has no action key, only app_id and duration in seconds.
 */
private class AppSessionEvent(appId: Long, isHtmlGame: Boolean, duration: Long) :
    BaseEvent(appId, getSessionEventName(isHtmlGame)) {

    init {
        params["duration"] = duration.toString()
    }

    companion object {
        private fun getSessionEventName(isHtmlGame: Boolean): String {
            return if (isHtmlGame) "games_session" else "vk_apps_session"
        }
    }
}

/**
 * The caller's action becomes the action key and the box type goes under settings_box.
 */
private class SettingsBoxEvent(
    appId: Long,
    isHtmlGame: Boolean,
    type: String,
    action: String
) : ActionEvent(appId, getSettingsBoxEventName(isHtmlGame), action) {

    init {
        params["settings_box"] = type
    }

    companion object {
        private fun getSettingsBoxEventName(isHtmlGame: Boolean): String {
            return if (isHtmlGame) "games_show_settings_box" else "vk_apps_show_settings_box"
        }
    }
}
