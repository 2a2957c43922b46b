package com.vk.stat.utils

/**
 * Сохраняет пачку ивентов.
 */
internal class EventBundle<T> {

    /**
     * Пакет для ивента.
     */
    data class Pack<T>(val timestampMs: Long, val event: T)

    private val packs: ArrayList<Pack<T>> = arrayListOf()

    /**
     * Помещает новый ивент [event] в пул ивентов.
     * В случае если все еще рано слать бандл, то вернет значение равное null.
     */
    fun pack(timestampMs: Long, event: T): ArrayList<Pack<T>>? {
        /**
         * Returns null for the first 15 events. The 16th returns all 16 in arrival order and
         * empties the pool for the next batch.
         */
        packs += Pack(timestampMs, event)
        if (packs.size < BUNDLE_SIZE) return null
        return arrayListOf<Pack<T>>().apply {
            addAll(packs)
            this@EventBundle.packs.clear()
        }
    }

    companion object {
        private const val BUNDLE_SIZE = 16
    }
}
