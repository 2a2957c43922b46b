/*
 * Wraps smart replies and marks the set default when its first reply is, or false when the list is
 * empty.
 */
package ru.pelraro.data.entities

import java.io.Serializable

data class SmartReplyInfo(val replies: List<SmartReply>, val isStage: Boolean) : Serializable {
    val isDefault: Boolean = replies.firstOrNull()?.isDefault ?: false
}
