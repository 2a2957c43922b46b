package ru.pelraro.util.push

import java.io.Serializable

/**
 * What a notification's intent carries about the mail it shows (extra "extra_notification_meta"):
 * whether it offers smart replies, whether they are the stage ones and whether they are the
 * default ones.
 */
data class NotificationMeta @JvmOverloads constructor(
    val hasSmartReplies: Boolean,
    val hasStageSmartReply: Boolean = false,
    val isDefaultSmartReply: Boolean = false
) : Serializable
