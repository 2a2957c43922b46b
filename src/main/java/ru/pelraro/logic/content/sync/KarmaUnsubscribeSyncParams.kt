package ru.pelraro.logic.content.sync

/**
 * The sender to unsubscribe from and the id of the last of its letters that was deleted.
 */
class KarmaUnsubscribeSyncParams(val sender: String, val messageId: String)
