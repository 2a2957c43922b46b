package ru.pelraro.features.maillist.loading

/**
 * Names the message list event that the analytics reports each time a list sync is built: a smart
 * sync (only what changed) or a full one.
 */
class MessageListEventBuilder {

    fun build(smartSync: Boolean): String = if (smartSync) "smart_sync" else "full_sync"
}
