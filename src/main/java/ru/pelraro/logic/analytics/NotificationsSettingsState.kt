/*
 * Holds a snapshot of notification settings and sends them to analytics as one event. The snapshot
 * covers app, system, sound and filter flags.
 */
package ru.pelraro.logic.analytics

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

/**
 * Only enabledSystem can be read from outside. The other values reach analytics only through
 * sendAnalytics. soundEnabledFromApp is a String, while every other field is a Boolean.
 */
data class NotificationsSettingsState(
    private val enabledApp: Boolean,
    val enabledSystem: Boolean,
    private val enabledCommon: Boolean,
    private val firstUsage: Boolean,
    private val soundEnabledFromSystem: Boolean,
    private val soundEnabledFromApp: String,
    private val soundEnabled: Boolean,
    private val enabledFilterSender: Boolean,
    private val enabledFilterMessagesInFolders: Boolean,
    private val enabledFilterSocial: Boolean,
    private val enabledFilterNewsletter: Boolean
) {

    fun sendAnalytics(context: Context) {
        // The arguments are passed by position in constructor order. Reordering the fields or the
        // analytics method's parameters would swap values of the same type without a compile
        // error.
        MailAppDependencies.analytics(context).sendNotificationSettingAnalytics(
            enabledApp,
            enabledSystem,
            enabledCommon,
            firstUsage,
            soundEnabledFromSystem,
            soundEnabledFromApp,
            soundEnabled,
            enabledFilterSender,
            enabledFilterMessagesInFolders,
            enabledFilterSocial,
            enabledFilterNewsletter
        )
    }

}
