/*
 * Checks the reminder period dialog's presenter together with the adapter built over its periods,
 * with no server involved. The test registers a recording EventLogger in the application's Locator
 * and gives the presenter a view that stores what showPeriods receives. It then shows the dialog,
 * builds the adapter over those periods, renders row 1 and reports row 1's item as picked. Row 1's
 * title must equal the string nameRes picks for its type, and exactly one logged event must name
 * that type.
 */
package ru.pelraro.ui.reminder

import android.app.Application
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.analytics.EventLogger
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.logic.reminder.ReminderConfig
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenterImpl
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

@RunWith(RobolectricTestRunner::class)
class ReminderPeriodsTest {

    @Test
    fun dialogListsThePeriodsByNameAndReportsThePickedOne() {
        val app: Application = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        // Registered before the presenter is built or used; only logEvent records anything, as the
        // event name, a colon and the item parameter.
        Locator.from(app).register(EventLogger::class.java, object : EventLogger {
            override fun startSession(context: Context) {}
            override fun endSession(context: Context) {}
            // A missing item parameter would be recorded as the text null after the colon, so the
            // final assertion also checks that the item is sent.
            override fun logEvent(name: String, parameters: Map<String, String>) { events.add(name + ":" + parameters["item"]) }
            override fun logRadarEvent(name: String, parameters: Map<String, String>) {}
        })
        // Filled only by showPeriods; if the presenter never calls it the list stays empty and
        // every later step has nothing to work on.
        var shown: List<RemindPeriod> = emptyList()
        val view = object : LetterReminderPresenter.PeriodsView {
            override fun showPeriods(periods: List<RemindPeriod>) { shown = periods }
            override fun onPeriodSelected(period: RemindPeriod) {}
        }
        // TimeUtils.Timer2 and the ReminderConfig numbers are passed as they stand;
        // ReminderContext gets the application and null.
        val presenter = LetterReminderDialogPresenterImpl(view, TimeUtils.Timer2(), ReminderConfig(9, 14, 19, 23, 3),
                ReminderContext(app, null))

        // onShow must come first: it is the call that hands the periods to the view, and the
        // adapter is built from them.
        presenter.onShow()
        val adapter = FastReplyAnalytics(app, shown)
        // Index 1 is used throughout, so the presenter has to offer at least two periods; the row
        // is inflated into a plain FrameLayout parent.
        val row = adapter.getView(1, null, FrameLayout(app))
        // Reporting the adapter's item 1 ties the logged event to the adapter's order as well as
        // to the presenter's list.
        presenter.onPeriodSelected(adapter.getItem(1))

        assertEquals(shown.size, adapter.count)
        assertEquals(app.getString(nameRes(shown[1].type)), row.findViewById<TextView>(android.R.id.text1).text.toString())
        // Exactly one event is expected; if row 1 were TOMORROW_EVENING, the list would have to be
        // the action name followed by a colon and TOMORROW_EVENING.
        assertEquals(listOf("LetterReminderDialog_action:" + shown[1].type.name), events)
    }

    /**
     * Maps the three tomorrow types to their strings; every other type falls through to the week
     * string, so a row of any other type is expected to read as the week period.
     */
    private fun nameRes(type: RemindPeriod.Type) = when (type) {
        RemindPeriod.Type.TOMORROW_MORNING -> com.my.mail.R.string.remind_period_tomorrow_morning
        RemindPeriod.Type.TOMORROW_AFTERNOON -> com.my.mail.R.string.remind_period_tomorrow_afternoon
        RemindPeriod.Type.TOMORROW_EVENING -> com.my.mail.R.string.remind_period_tomorrow_evening
        else -> com.my.mail.R.string.remind_period_week
    }
}
