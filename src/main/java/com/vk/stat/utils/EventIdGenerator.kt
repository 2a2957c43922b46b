package com.vk.stat.utils

import kotlin.random.Random

/**
 * Генератор идентификаторов для событий.
 */
class EventIdGenerator {

    /**
     * Seeded with the current time, so start ids differ between launches.
     */
    private val random by lazy { Random(System.currentTimeMillis()) }

    /**
     * Генерирует следующий идентификатор для события
     * в зависимости от предыдущего идентификатора события.
     */
    fun generateNextId(id: Int?): Int {
        // With no previous id the result lies in 1_001..10_000_000, since nextInt excludes its
        // upper bound. Otherwise it is the previous id plus one.
        val startId = id ?: random.nextInt(MIN_START_ID, MAX_START_ID)
        return startId + 1
    }

    companion object {

        /**
         * Минимальное число для генератора рандомных чисел в случае
         * если у события не указан идентификатор прошлого события.
         */
        const val MIN_START_ID = 1_000

        /**
         * Максимальное число для генератора рандомных чисел в случае
         * если у события не указан идентификатор прошлого события.
         */
        const val MAX_START_ID = 10_000_000
    }
}
