/*
 * Flags and limits for fast reply in threads and mail.
 */
package ru.pelraro.config

data class FastReplyConfig(
    val enabledInThread: Boolean,
    val enabledInMail: Boolean,
    val maxLines: Int,
    val cleanBtnEnabled: Boolean,
    val bubbleAction: BubbleAction
)
