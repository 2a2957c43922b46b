/*
 * Describes one piece of background work with its worker class, unique id, scheduling options and
 * backoff settings. Values can only be set through Builder, which writes into a single instance
 * and hands it back from build; anything the builder does not set keeps the defaults declared
 * here.
 */
package ru.pelraro.march.internal.work

import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.Worker
import java.util.concurrent.TimeUnit

/**
 * Private so that instances come only from Builder.
 */
class WorkRequest private constructor() {


    enum class Constraints {
        NETWORK,
        NOT_LOW_BATTERY,
        CHARGING,
        IDLE,
        NOT_LOW_STORAGE
    }

    enum class ExistingWorkRule {
        KEEP,
        REPLACE
    }

    /**
     * Replaced as a whole by setConstraints; calling it with no arguments leaves the list empty.
     */
    var constraints: List<Constraints> = emptyList()
        private set
    var uniqueId: String = ""
        private set
    var inputData: Data = Data.EMPTY
        private set

    var delayDuration: Long = 0L
        private set
    var delayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * Stays REPLACE unless setExistingWorkRule is called.
     */
    var existingWorkRule: ExistingWorkRule = ExistingWorkRule.REPLACE
        private set
    var expedited: Boolean = false
        private set


    /**
     * Written only by setExpedited; otherwise stays 15 minutes.
     */
    var intervalDuration: Long = 15L
        private set
    var intervalUnit: TimeUnit = TimeUnit.MINUTES
        private set


    var workerClass: Class<out Worker> = Worker::class.java
        private set
    /**
     * retained and the three backoff fields have no builder setter, so every request keeps these
     * defaults.
     */
    var retained: Boolean = false
        private set

    var backoffPolicy: BackoffPolicy = BackoffPolicy.EXPONENTIAL
        private set
    var backoffDelay: Long = 15L
        private set
    var backoffUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * The internal constructor limits creating builders to this module; worker class and unique id
     * are required up front and written in init.
     */
    class Builder<W : Worker> internal constructor(
        workerClass: Class<W>,
        uniqueId: String
    ) {
        private val request: WorkRequest = WorkRequest()

        init {
            request.workerClass = workerClass
            request.uniqueId = uniqueId
        }

        /**
         * Returns the same instance on each call, so setters called after build still change a
         * request that was already built.
         */
        fun build(): WorkRequest = request

        fun setConstraints(vararg constraints: Constraints): Builder<W> {
            request.constraints = constraints.asList()
            return this
        }

        fun setInputData(inputData: Data): Builder<W> {
            request.inputData = inputData
            return this
        }

        fun setExistingWorkRule(rule: ExistingWorkRule): Builder<W> {
            request.existingWorkRule = rule
            return this
        }

        /**
         * Both values are stored as given, e.g. setDelay(10, TimeUnit.SECONDS) leaves
         * delayDuration 10 and delayUnit SECONDS.
         */
        fun setDelay(delay: Long, unit: TimeUnit): Builder<W> {
            request.delayDuration = delay
            request.delayUnit = unit
            return this
        }

        /**
         * Switches expedited on and stores the time in the interval fields; no builder method
         * switches it off again.
         */
        fun setExpedited(interval: Long, unit: TimeUnit): Builder<W> {
            request.expedited = true
            request.intervalDuration = interval
            request.intervalUnit = unit
            return this
        }

    }

    companion object


}
