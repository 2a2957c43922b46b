/*
 * Turns each stat event into a JSON string and links it to earlier events through the shared
 * EventState. For product events, the next id and the previous event and navigation ids are read
 * from the state and used to build the main record. The new event is then recorded in the state,
 * so the next event refers back to this one. Network benchmarks are first held in an in-memory
 * bundle and are only emitted in groups. Any failure yields an empty string instead of an
 * exception.
 */
package com.vk.stat.utils

import com.vk.stat.Stat
import com.vk.stat.model.BenchmarkAudioMsgTranscriptLoading
import com.vk.stat.model.BenchmarkPowerConsumption
import com.vk.stat.model.BenchmarkStatAppStarts
import com.vk.stat.model.BenchmarkStatMiniAppOpen
import com.vk.stat.model.BenchmarkStatNetwork
import com.vk.stat.model.StatAction
import com.vk.stat.model.StatClick
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.model.StatEvent
import com.vk.stat.model.StatNavigation
import com.vk.stat.model.StatView
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatJson

/**
 * Утилита для генерации статистики по продуктам и бенчмаркам.
 */
internal class EventGenerator {

    /**
     * Buffers network benchmark events between calls for as long as this generator lives; events
     * still waiting for the bundle to fill exist only in memory.
     */
    private val bundle = EventBundle<SchemeStat.TypeNetworkCommon>()

    /**
     * Генерирует статистику для любых типов.
     */
    fun generateEvent(
        currentTimeMs: Long,
        event: StatEvent,
        state: EventState,
        listener: Stat.NavigationListener?
    ): String {
        // Anything thrown while building or serializing is printed and turned into an empty
        // string, the same value networkJson returns while it is still buffering.
        return try {
            when (event) {
                is StatNavigation -> navigationJson(currentTimeMs, event, state, listener)
                is StatView -> viewJson(currentTimeMs, event, state)
                is StatClick -> clickJson(currentTimeMs, event, state)
                is StatAction -> actionJson(currentTimeMs, event, state)
                is StatDevNullEvent -> devNullJson(currentTimeMs, event, state)
                is BenchmarkStatNetwork -> networkJson(currentTimeMs, event, state)
                is BenchmarkStatAppStarts -> {
                    // Unlike the product branches, the single benchmark branches never call
                    // state.update, so the state's last event stays as it was.
                    val main = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = currentTimeMs.secondsToMillis().toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_APP_STARTS,
                        appStarts = event.event
                    )
                    SchemeStatJson.toJsonArray(main)
                }
                is BenchmarkStatMiniAppOpen -> {
                    val main = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = currentTimeMs.secondsToMillis().toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_MINI_APP_START,
                        miniAppOpen = event.event
                    )
                    SchemeStatJson.toJsonArray(main)
                }
                is BenchmarkPowerConsumption -> {
                    val main = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = currentTimeMs.secondsToMillis().toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_PERF_POWER_CONSUMPTION,
                        perfPowerConsumption = event.event
                    )
                    SchemeStatJson.toJsonArray(main)
                }
                is BenchmarkAudioMsgTranscriptLoading -> {
                    val main = SchemeStat.EventBenchmarkMain(
                        id = state.nextId(),
                        timestamp = currentTimeMs.secondsToMillis().toString(),
                        type = SchemeStat.EventBenchmarkMain.Type.TYPE_AUDIO_MESSAGE_TRANSCRIPT_LOADING_ITEM,
                        transcriptItem = event.event
                    )
                    SchemeStatJson.toJsonArray(main)
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            ""
        }
    }

    private fun navigationJson(currentTimeMs: Long, navigation: StatNavigation, state: EventState, listener: Stat.NavigationListener?): String {
        val screenId = navigation.screen
        val type = navigation.type()
        // The copied payload gets prevNavTimestamp set to the timestamp of the last navigation
        // event, or an empty string if no navigation has been recorded yet.
        val event = navigation.event.copy(
            prevNavTimestamp = state.prevNavGoEventTimestamp()
        )

        // Id and refs are all read before the state is updated, so the refs point at earlier
        // events. With last event id 41 and last navigation id 37, this event gets id 42 and refs
        // 41 and 37; with no history, both refs are 0.
        val main = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = currentTimeMs.secondsToMillis().toString(),
            screen = screenId,
            prevEventRef = state.prevEventId(),
            prevNavGoRef = state.prevNavGoEventId(),
            type = type,
            typeNavgo = event
        )
        // Records this event as both the last event and the last navigation, so later view, click
        // and action events reference it in prevNavGoRef.
        state.update(next = EventState.State(id = main.id, timestamp = main.timestamp), isNav = true)

        val current = main.timestamp.toLong()
        // An empty or non-numeric previous navigation timestamp fails toLong and counts as 0, so
        // the first navigation never reaches the listener.
        val prev = try {
            main.typeNavgo?.prevNavTimestamp?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }
        // A previous navigation stamp later than this one, such as 5000 against 4000, is reported
        // to the listener, but the event is still returned.
        if (prev > current) {
            listener?.onInvalidTimestamp(main)
        }

        return SchemeStatJson.toJsonArray(main)
    }

    private fun viewJson(currentTimeMs: Long, view: StatView, state: EventState): String {
        val screenId = view.screen
        val type = view.type()
        val event = view.event.copy()

        val main = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = currentTimeMs.secondsToMillis().toString(),
            screen = screenId,
            prevEventRef = state.prevEventId(),
            prevNavGoRef = state.prevNavGoEventId(),
            type = type,
            typeView = event
        )
        // View, click and action follow one pattern: build the record with refs from the state,
        // then update without isNav, which leaves lastNavEvent untouched.
        state.update(next = EventState.State(id = main.id, timestamp = main.timestamp))

        return SchemeStatJson.toJsonArray(main)
    }

    private fun clickJson(currentTimeMs: Long, click: StatClick, state: EventState): String {
        val screenId = click.screen
        val type = click.type()
        val event = click.event.copy()

        val main = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = currentTimeMs.secondsToMillis().toString(),
            screen = screenId,
            prevEventRef = state.prevEventId(),
            prevNavGoRef = state.prevNavGoEventId(),
            type = type,
            typeClick = event
        )
        state.update(next = EventState.State(id = main.id, timestamp = main.timestamp))

        return SchemeStatJson.toJsonArray(main)
    }

    private fun actionJson(currentTimeMs: Long, action: StatAction, state: EventState): String {
        val screenId = action.screen
        val type = action.type()
        val event = action.event.copy()

        val main = SchemeStat.EventProductMain(
            id = state.nextId(),
            timestamp = currentTimeMs.secondsToMillis().toString(),
            screen = screenId,
            prevEventRef = state.prevEventId(),
            prevNavGoRef = state.prevNavGoEventId(),
            type = type,
            typeAction = event
        )
        state.update(next = EventState.State(id = main.id, timestamp = main.timestamp))

        return SchemeStatJson.toJsonArray(main)
    }

    private fun devNullJson(currentTimeMs: Long, event: StatDevNullEvent, state: EventState): String {
        val type = event.type()
        val data = event.event.copy()

        // Custom events are passed positionally and carry no refs, but they still advance the
        // state's last event.
        val main = SchemeStat.EventCustomMain(
            id = state.nextId(),
            timestamp = currentTimeMs.secondsToMillis().toString(),
            type,
            data
        )
        state.update(next = EventState.State(id = main.id, timestamp = main.timestamp))

        return SchemeStatJson.toJsonArray(main)
    }

    /**
     * Returns an empty string until the bundle holds 16 events; on the 16th call, every buffered
     * event is emitted at once.
     */
    private fun networkJson(
        currentTimeMs: Long,
        network: BenchmarkStatNetwork,
        state: EventState
    ): String = bundle.pack(
        timestampMs = currentTimeMs,
        event = network.event
    )?.let { packs ->
        val mains = arrayListOf<String>()
        for (pack in packs) {
            // Ids are assigned at flush time, and each pack updates the state before the next one.
            // So 16 events with last id 100 get ids 101 through 116, while each keeps the
            // timestamp it was captured with.
            val main = SchemeStat.EventBenchmarkMain(
                id = state.nextId(),
                timestamp = pack.timestampMs.secondsToMillis().toString(),
                type = SchemeStat.EventBenchmarkMain.Type.TYPE_NETWORK_COMMON,
                networkCommon = pack.event
            )
            mains.add(SchemeStatJson.toJsonArray(main))
            state.update(next = EventState.State(id = main.id, timestamp = main.timestamp))
        }
        // Each event is first serialized on its own, and the list of those strings is then
        // serialized as the result.
        SchemeStatJson.toJsonArray(mains)
    } ?: ""

    /**
     * Конвертирует текущее время системы из секунд в миллисекунды.
     */
    private fun Long.secondsToMillis() = this * 1000
}
