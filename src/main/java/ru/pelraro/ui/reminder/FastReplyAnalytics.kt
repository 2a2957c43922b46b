/*
 * A list adapter that shows each reminder period as a two-line row built from the platform's
 * simple_list_item_2 layout. The first line is a string resource picked by the period's type, and
 * the second is text built from the period's time according to its date format. getView reuses a
 * recycled row when one is passed and fills both text views every time, so a row never keeps text
 * from the period it showed before.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.reminder.RemindPeriod

/**
 * The reminder dialog's periods, one row each: the period's name and when it falls (a time of
 * day, a day of the week with its time, or a date, as the period's format says). A row's item is
 * its period.
 */
class FastReplyAnalytics(private val context: Context, private val periods: List<RemindPeriod>) : BaseAdapter() {

    override fun getCount(): Int = periods.size

    override fun getItem(position: Int): RemindPeriod = periods[position]

    /**
     * Ids are the positions themselves, so the row at position 3 has id 3.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val period = periods[position]
        view.findViewById<TextView>(android.R.id.text1).setText(nameOf(period.type))
        view.findViewById<TextView>(android.R.id.text2).text = whenOf(period)
        return view
    }

    /**
     * This when is used as an expression with no else branch, so it must cover every type, and
     * each type needs a string here.
     */
    private fun nameOf(type: RemindPeriod.Type): Int = when (type) {
        RemindPeriod.Type.MORNING -> R.string.remind_period_morning
        RemindPeriod.Type.AFTERNOON -> R.string.remind_period_afternoon
        RemindPeriod.Type.EVENING -> R.string.remind_period_evening
        RemindPeriod.Type.TOMORROW_MORNING -> R.string.remind_period_tomorrow_morning
        RemindPeriod.Type.TOMORROW_AFTERNOON -> R.string.remind_period_tomorrow_afternoon
        RemindPeriod.Type.TOMORROW_EVENING -> R.string.remind_period_tomorrow_evening
        RemindPeriod.Type.WEEK -> R.string.remind_period_week
        RemindPeriod.Type.ANOTHER -> R.string.remind_period_another
    }

    private fun whenOf(period: RemindPeriod): String {
        // Formatted with the user's 12- or 24-hour setting; only the TIME_OF_DAY and
        // DAY_OF_WEEK_AND_TIME branches put it into the text.
        val time = DateFormat.getTimeFormat(context).format(period.time)
        return when (period.dateFormat) {
            RemindPeriod.DateFormat.TIME_OF_DAY -> time
            // "EEE" gives the abbreviated day name in the default locale, so with a 24-hour
            // setting a Monday period at 09:00 reads like "Mon, 09:00".
            RemindPeriod.DateFormat.DAY_OF_WEEK_AND_TIME -> DateFormat.format("EEE", period.time).toString() + ", " + time
            RemindPeriod.DateFormat.DATE -> DateFormat.getMediumDateFormat(context).format(period.time)
            // With NONE the second text view is set to empty text; the view itself stays visible.
            RemindPeriod.DateFormat.NONE -> ""
        }
    }
}
