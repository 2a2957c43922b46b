package ru.pelraro.util.push

import java.io.Serializable

/**
 * What a notification's intent carries about the mail it shows (extra "extra_notification_meta").
 */
data class NotificationMeta(val hasSmartReplies: Boolean) : Serializable
