package ru.pelraro.logic.content

/**
 * The letter a reply or forward is linked to, as its quote header and body are drawn from it:
 * the sender (full and short form), recipients, subject, id, body and date, and whether its
 * attachments sit inline in the body.
 */
data class LinkedMessageParams(
        val fromFull: String?,
        val from: String?,
        val to: String?,
        val cc: String?,
        val bcc: String?,
        val subject: String?,
        val messageId: String?,
        val bodyHtml: String?,
        val bodyPlain: String?,
        val date: Long,
        val hasInlineAttaches: Boolean)
