package com.vk.stat.send

/**
 * Sends nothing and reports failure, so stored events stay in the store.
 */
class EmptyEventSender : EventSender {
    override fun send(events: String): Boolean = false
}
