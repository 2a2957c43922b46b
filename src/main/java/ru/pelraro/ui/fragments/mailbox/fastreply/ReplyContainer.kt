/*
 * Identifies the message being replied to and its recipients; to defaults to empty and cc to null.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

data class ReplyContainer (
        val msgId: String,
        val to: String = "",
        val cc: String? = null
)
