package com.vk.stat

/**
 * Stores one generated event on the action thread.
 */
internal class StoreEventTask(
    private val important: Boolean,
    private val isProduct: Boolean,
    private val data: String
) : Runnable {
    override fun run() {
        Stat.storage?.save(important, isProduct, data)
    }
}

/**
 * Sends what the store holds for its kind of events; the sent records are removed only when the
 * sender reports success. A failed send keeps them for the next run.
 */
internal class SendEventTask(
    private val isProduct: Boolean,
    private val important: Boolean
) : Runnable {
    override fun run() {
        val storage = Stat.storage ?: return
        val sender = Stat.settings?.eventSender ?: return
        val stored = storage.restore(important, isProduct)
        val events = stored.data
        if (events.isNullOrEmpty()) return
        try {
            if (sender.send(events)) {
                storage.remove(important, isProduct, stored)
            }
        } catch (e: Exception) {
            android.util.Log.w(Stat.TAG, "send failure", e)
        }
    }
}
