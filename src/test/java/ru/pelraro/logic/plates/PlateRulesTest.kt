/*
 * Builds plate rules by hand (EventPlate, ConditionPlate and RootPlate) over the app's preference
 * storage and a settable clock, feeds them events and checks isApplicable. Counters and timestamps
 * go through storage preferences, so a rule built again over the same preference sees what an
 * earlier rule recorded. Each EventPlate also gets its own in-memory storage unless one is passed
 * in. Moving the clock forward is how the tests let day-long waits pass.
 */
package ru.pelraro.logic.plates

import android.Manifest
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.providers.DefaultVariableParser
import ru.pelraro.logic.markdown.providers.PermissionProvider
import ru.pelraro.logic.markdown.providers.VariableParser
import ru.pelraro.ui.presentation.EventsAcceptor.Event
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeProvider2

@RunWith(RobolectricTestRunner::class)
class PlateRulesTest {

    /**
     * A clock whose time the tests set and advance directly.
     */
    private class Clock(override var currentTimeMillis: Long) : TimeProvider2

    private val app: Application = RuntimeEnvironment.getApplication()
    private val storage = StorageProvider.getStorage(app)
    private val clock = Clock(1_000_000_000L)
    /**
     * One day in milliseconds, added to the clock to let a wait pass.
     */
    private val day = 86_400_000L

    /**
     * The in-memory storage of a process that has not seen the event yet.
     */
    private fun newProcessMemory() = object : InMemoryStorage {
        val values = HashMap<String, String>()
        override fun getString(key: String) = values[key]
        override fun putString(key: String, value: String) { values[key] = value }
    }

    /**
     * Builds an EventPlate that counts one event between min and max; the default memory makes
     * each rule start out like one built in a new process.
     */
    private fun eventRule(key: String, min: Int, max: Int, event: Event, setting: PlateSettings, memory: InMemoryStorage = newProcessMemory()) =
        EventPlate(min, max, event, setting, clock, memory)

    @Test
    fun permissionPlateShowsAfterFiveLaunchesUntilActedOnOrGranted() {
        // Registers the app's default variable parser with Locator before the permission condition
        // is checked.
        Locator.from(app).register(VariableParser::class.java, DefaultVariableParser(app))
        val key = PlateType.PERMISSION_CONTACTS.prefKey
        val plate = PermissionPlate()
        plate.setType(PlateType.PERMISSION_CONTACTS)
        // Three rules must all hold: at least five launches, no action recorded yet (a range of 0
        // to 0), and contacts permission equal to false.
        plate.addEvents(listOf(
            eventRule(key, 5, Int.MAX_VALUE, Event.LAUNCH, PlateSettings.BooleanSetting(storage.getPreference(key, Event.LAUNCH.name))),
            eventRule(key, 0, 0, Event.ACTION, PlateSettings.CounterSetting(storage.getPreference(key, Event.ACTION.name), 1, 0)),
            ConditionPlate(listOf(Condition(PermissionProvider.create(Permission.READ_CONTACTS), Condition.Clause.EQUAL, "false")))))
        val applicable = { plate.conditions.all { it.isApplicable(app) } }

        // Four launches stay below the minimum of 5; the fifth launch makes the launch rule hold.
        repeat(4) { plate.accept(Event.LAUNCH) }
        assertFalse(applicable())
        plate.accept(Event.LAUNCH)
        assertTrue(applicable())
        assertEquals(5, (plate.conditions[0] as EventPlate).counter.get())
        // Granting contacts breaks only the condition rule; denying it again restores the
        // condition before the action is tried.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertFalse(applicable())
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        // One action takes the action counter past its maximum of 0, so the plate stops applying.
        plate.accept(Event.ACTION)
        assertFalse(applicable())
        clock.currentTimeMillis += 30 * day
        // A rule built later over the same action preference, 30 days on, still refuses: the
        // recorded action is read back from storage and has not worn off.
        assertFalse(eventRule(key, 0, 0, Event.ACTION,
            PlateSettings.CounterSetting(storage.getPreference(key, Event.ACTION.name), 1, 0)).isApplicable(app))
    }

    @Test
    fun postponedPlateWaitsADayAndAnotherPlateWaitsADayAfterTheShownOne() {
        // Counts POSTPONED events, with a setting that is given the clock.
        val postponed = eventRule("promo", 0, 0, Event.POSTPONED,
            PlateSettings.CounterSetting(storage.getPreference("promo", Event.POSTPONED.name), 1, clock))
        postponed.onEvent(Event.POSTPONED)
        assertFalse(postponed.isApplicable(app))
        // A new rule with fresh memory but the same preference also refuses, so the postponement
        // lives in storage, not in the rule.
        val inNextProcess = eventRule("promo", 0, 0, Event.POSTPONED,
            PlateSettings.CounterSetting(storage.getPreference("promo", Event.POSTPONED.name), 1, clock))
        assertFalse(inNextProcess.isApplicable(app))

        // Both root plates share the _root preference, so what one of them records affects the
        // other.
        val first = RootPlate("first", storage.getPreference("_root", ""), clock)
        val second = RootPlate("second", storage.getPreference("_root", ""), clock)
        // After the first plate's impression, the first stays applicable while the second is held
        // back.
        first.onEvent(Event.IMPRESSION)
        assertTrue(first.isApplicable(app))
        assertFalse(second.isApplicable(app))
        // A day later, both the postponed rule and the second root plate apply again.
        clock.currentTimeMillis += day
        assertTrue(inNextProcess.isApplicable(app))
        assertTrue(second.isApplicable(app))
    }
}
