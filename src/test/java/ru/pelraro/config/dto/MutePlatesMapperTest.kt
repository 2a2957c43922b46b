/*
 * Drives a mute rule built by MutePlatesMapper with a clock the test can move forward and
 * map-backed storages. It checks when the rule reports itself applicable across periods and
 * limits. Storages keeps counters in a map keyed by key plus sub key, and keeps strings in an
 * in-memory map that the test replaces to start again with empty in-memory state.
 */
package ru.pelraro.config.dto

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.logic.plates.InMemoryStorage
import ru.pelraro.logic.plates.StorageProvider
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

@RunWith(RobolectricTestRunner::class)
class MutePlatesMapperTest {

    private class Clock(override var currentTimeMillis: Long) : TimeProvider2

    private class Counter : StorageProvider.Storage {
        override var count = 0
        override var lastTime = 0L
    }

    private class Storages(context: Context) : StorageProvider(context) {
        val persistent = HashMap<String, Counter>()
        var memory = HashMap<String, String>()
        /**
         * getOrPut hands back the same Counter for repeated calls with one key and sub key, so
         * counts survive when memory is replaced.
         */
        override fun getPersistentStorage(key: String, subKey: String) = persistent.getOrPut(key + subKey) { Counter() }
        /**
         * Every call builds a new wrapper, but each wrapper reads the current memory map, so
         * reassigning memory empties what they all see.
         */
        override fun getInMemoryStorage(key: String, subKey: String) = object : InMemoryStorage {
            override fun getString(key: String) = memory[key]
            override fun putString(key: String, value: String) { memory[key] = value }
        }
    }

    @Test
    fun plateShowsOncePerPeriodUpToTheImpressionsLimitAndStaysForTheSession() {
        val context: Context = RuntimeEnvironment.getApplication()
        // One day in milliseconds; the clock starts at day 10.
        val day = 86_400_000L
        val clock = Clock(10 * day)
        val storages = Storages(context)
        val settings = object : AppSettings.Config.MuteSettings {
            override fun getPeriodInDays() = 3
            override fun getImpressionsLimit() = 2
        }
        val rule = MutePlatesMapper(storages, clock).map(settings)

        assertTrue(rule.isApplicable(context))
        rule.onEvent(EventsAcceptor.Event.IMPRESSION)
        // After one impression the rule is still applicable while the in-memory map is kept.
        assertTrue(rule.isApplicable(context))
        storages.memory = HashMap()
        // Once the in-memory map is emptied, the impression recorded at day 10 blocks the plate
        // inside the 3-day period.
        assertFalse(rule.isApplicable(context))
        // Day 13 is exactly one period later, and the plate is applicable again.
        clock.currentTimeMillis += 3 * day
        assertTrue(rule.isApplicable(context))
        rule.onEvent(EventsAcceptor.Event.IMPRESSION)
        storages.memory = HashMap()
        clock.currentTimeMillis += 3 * day
        // At day 16 the period has passed, but the two impressions have reached the limit of 2, so
        // the plate stays hidden.
        assertFalse(rule.isApplicable(context))
    }
}
