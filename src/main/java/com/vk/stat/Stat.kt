/*
 * Records analytics events, keeps a separate sequence state for product and benchmark events, and
 * stores and sends them through one background thread. initialize creates database storage, queues
 * a restore of the saved states, picks a send daemon and starts it. save filters an event,
 * timestamps it and generates it from the matching state, then queues a store task, optionally
 * waiting for it to finish. The recurring send tasks call sendProductEvents and
 * sendBenchmarkEvents, which queue send tasks on that same thread, so stores, sends and state
 * saves run one at a time in the order they were submitted.
 */
package com.vk.stat

import android.content.Context
import com.vk.stat.model.StatEvent
import com.vk.stat.model.isProductEvent
import com.vk.stat.model.builders.BenchmarkEventBuilder
import com.vk.stat.model.builders.ClickEventBuilder
import com.vk.stat.model.builders.CustomEventBuilder
import com.vk.stat.model.builders.NavigationEventBuilder
import com.vk.stat.model.builders.RegistrationEventBuilder
import com.vk.stat.model.builders.ViewEventBuilder
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.send.EmptyEventSender
import com.vk.stat.send.EventSender
import com.vk.stat.senddaemon.RealSendDaemon
import com.vk.stat.senddaemon.RecurringSendTask
import com.vk.stat.senddaemon.SendDaemon
import com.vk.stat.senddaemon.SendTask
import com.vk.stat.storage.DatabaseStorage
import com.vk.stat.storage.Storage
import com.vk.stat.storage.state.EventStateStorage
import com.vk.stat.time.DefaultTimeProvider
import com.vk.stat.time.TimeProvider
import com.vk.stat.utils.EventFilter
import com.vk.stat.utils.EventGenerator
import com.vk.stat.utils.EventState
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.Volatile

object Stat {
    const val TAG = "Stat"
    /**
     * Non-null only after initialize, and isEnable checks only this field, so every save and send
     * is dropped before initialization.
     */
    internal var settings: Settings? = null
    /**
     * State for product events, passed to the event generator; restoreState replaces the whole
     * value on the action thread.
     */
    @Volatile
    internal var state = AtomicReference(EventState())
    @Volatile
    internal var stateBenchmark = AtomicReference(EventState())

    /**
     * A single worker thread, so storage writes, state save and restore, and sends never overlap
     * and run in submission order.
     */
    private val actionThread by lazy {
        Executors.newSingleThreadExecutor { runnable -> Thread(runnable) }
    }

    @Volatile
    private var eventFilter = EventFilter()
    /**
     * Only initialize reads this, so forceDisable after initialization does not stop events
     * already flowing.
     */
    private var disabled = false
    internal var storage: Storage? = null
    private var stateStorage: EventStateStorage? = null
    private var sendThread: SendDaemon? = null
    private var testSettings: TestSettings? = null
    private var navigationListener: NavigationListener? = null

    fun clickEventBuilder() = ClickEventBuilder()
    fun viewEventBuilder() = ViewEventBuilder()
    fun navigationEventBuilder() = NavigationEventBuilder()
    fun customEventBuilder(important: Boolean = false) = CustomEventBuilder(important)
    fun registrationEventBuilder() = RegistrationEventBuilder()
    fun <T> benchmarkEventBuilder() = BenchmarkEventBuilder<T>()

    fun timeProvider(): TimeProvider = settings?.timeProvider ?: DefaultTimeProvider()

    // Device Info
    fun deviceInfo(): SchemeStat.DeviceInfoItem? = settings?.deviceInfoProvider?.invoke()

    /**
     * Returns early only when forceDisable was called and no test settings were given, so
     * setTestSettings must come before this call to override the disable.
     */
    fun initialize(context: Context, settings: Settings) {
        // Skip when disabled, unless test settings are set
        if (disabled && testSettings == null) return

        // Create storage
        val storage = DatabaseStorage(context)
        this.storage = storage
        this.stateStorage = storage

        this.settings = settings

        // Both branches queue restoreState; unit-test mode installs a daemon that sends nothing,
        // and otherwise two recurring tasks are built with the delays read from settings at this
        // moment.
        this.sendThread = if (testSettings?.unitTestStats == true) {
            restoreState()
            SendDaemon.EmptySendDaemon()
        } else {
            restoreState()
            RealSendDaemon(arrayListOf<SendTask>(
                RecurringSendTask(important = false, delayMs = settings.sendProductDelayMs, sender = this::sendProductEvents),
                RecurringSendTask(important = false, delayMs = settings.sendBenchmarkDelayMs, sender = this::sendBenchmarkEvents)
            ))
        }
        startSendDaemon()
    }

    fun setTestSettings(testSettings: TestSettings) {
        this.testSettings = testSettings
    }

    fun setNavigationListener(navigationListener: NavigationListener) {
        this.navigationListener = navigationListener
    }

    // Initialization needed
    fun isEnable() = settings != null

    fun forceDisable() {
        disabled = true
    }

    fun setEventFilter(filter: EventFilter) {
        eventFilter = filter
        // Stops sending only after initialization; setting an enabled filter later does not
        // restart the daemon here.
        if (!filter.isEnable() && isEnable()) {
            sendThread?.stop()
        }
    }

    fun clear() {
        eventFilter.clear()
    }

    internal fun saveState() {
        actionThread.submit {
            stateStorage?.save(state.get(), stateBenchmark.get())
        }
    }

    internal fun restoreState() {
        actionThread.submit {
            val currentState = stateStorage?.restore()
            state.set(currentState?.first ?: EventState())
            stateBenchmark.set(currentState?.second ?: EventState())
        }
    }

    internal fun save(event: StatEvent, important: Boolean, saveStateAfter: Boolean = false, customTimeMs: Long? = null) {
        // Check enabling
        if (!isEnable() || !eventFilter.isAvailable(event)) return

        // Get event type and timestamp of event
        val isProductEvent = isProductEvent(event)
        // settings cannot be null here because isEnable passed above; customTimeMs, when given,
        // replaces the provider's clock.
        val eventTime = customTimeMs ?: settings!!.timeProvider.currentTimeMs()

        // generation and save event
        val generatedEvent = eventGenerator.generateEvent(eventTime, event, (if (isProductEvent) state else stateBenchmark).get(), navigationListener)
        // The generator may return nothing for an event, and then nothing is stored and no state
        // is saved.
        if (generatedEvent.isEmpty()) return

        StoreEventTask(important, isProductEvent, generatedEvent).let { task ->
            actionThread.submit(task).apply {
                // Wait save event finished
                if (event.storeImmediately) {
                    // Blocks the caller for at most 4000 ms; a timeout or a failed task is
                    // swallowed, and the task stays queued and may still finish.
                    try {
                        get(4000, TimeUnit.MILLISECONDS)
                    } catch (ignore: Throwable) {
                    }
                }
            }
        }

        // Save sequence
        if (saveStateAfter) saveState()
    }

    @JvmStatic
    fun startSendDaemon() {
        // Starts the daemon only if one exists and reports it is not started, so repeated calls do
        // not start it twice.
        if (isEnable() && sendThread?.isStarted() == false) sendThread?.start()
    }

    private val eventGenerator = EventGenerator()

    internal fun sendProductEvents(important: Boolean) {
        // The first argument is true for product events and false for benchmark events.
        if (isEnable()) actionThread.submit(SendEventTask(true, important))
    }

    internal fun sendBenchmarkEvents(important: Boolean) {
        if (isEnable()) actionThread.submit(SendEventTask(false, important))
    }

    class Settings(
        test: Boolean = false,
        val deviceInfoProvider: (() -> SchemeStat.DeviceInfoItem)? = null,
        val eventSender: EventSender = EmptyEventSender(),
        val timeProvider: TimeProvider = DefaultTimeProvider()
    ) {
        /**
         * Delays are in milliseconds: product sends wait 120 s (120000 ms), or 10 s when test is
         * true.
         */
        var sendProductDelayMs = TimeUnit.SECONDS.toMillis(if (test) 10 else 120)
        var sendBenchmarkDelayMs = TimeUnit.SECONDS.toMillis(if (test) 8 else 45)

        /**
         * Must be called before initialize to take effect, since the send tasks copy these delays
         * when they are built.
         */
        fun sendImmediate() {
            sendProductDelayMs = TimeUnit.SECONDS.toMillis(1)
            sendBenchmarkDelayMs = TimeUnit.SECONDS.toMillis(1)
        }
    }

    data class TestSettings(
        val unitTestStats: Boolean = false,
        val unitTestUiTracking: Boolean = false
    )

    interface NavigationListener {
        /**
         * Passed to the event generator with each event; the name implies it is called for product
         * events with a rejected timestamp.
         */
        fun onInvalidTimestamp(event: SchemeStat.EventProductMain)
    }
}
