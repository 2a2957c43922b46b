/*
 * Shows and edits the reminder of the open letter inside MailViewFragment, acting as the
 * ReminderView that ReminderPresenter drives. showRemindTime and clearRemindTime add, refresh or
 * remove a plate in the fragment's root container, and the plate is found again by its id so only
 * one is kept. setSnoozeVisible keeps the flag that the fragment's menu reads. Period choices come
 * from ReminderDialog and custom dates from DatePickerDialogFragment, both targeted at the
 * fragment. handleResult unpacks the period result and passes it to the presenter.
 */
package ru.pelraro.ui.reminder

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.datepicker.DatePickerDialogFragment
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadIconTinter
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.presentation.reminder.ReminderPresenter
import ru.pelraro.ui.presentation.reminder.ReminderView
import ru.pelraro.utils.TimeUtils
import java.util.Date

class LetterReminderView(private val fragment : MailViewFragment) : ReminderView {
    private var reminderActive = false
    /**
     * The presenter is built at construction from the fragment's context, its message id and the
     * configured minimum reminder offset, so the fragment must already have these when this view
     * is created.
     */
    val presenter = ReminderPresenter(this, TimeUtils.Timer2(), CommonDataManager.from(fragment.context), fragment.messageId,
        ConfigurationRepository.from(fragment.context).configuration.reminderConfig.minTimeOffset,
        ReminderContext(fragment.context, fragment)
    )

    /**
     * These are ordered from longest to shortest so DateSpan can fall back to a shorter format
     * when the label is narrow; none of them uses the preposition form.
     */
    private val fullDatePatterns = arrayOf(
        "d MMMM yyyy, HH:mm",
        "d MMM yyyy, HH:mm",
        "d MMM yy, HH:mm",
        "d.MM.yy, HH:mm"
    ).asSequence().map { PrefixPattern(false, it) }
    /**
     * Only the first pattern, the one with the weekday, takes the preposition form of the label.
     */
    private val prefixedDatePatterns = arrayOf(
        PrefixPattern(true, "EE, d MMMM, HH:mm"),
        PrefixPattern(false, "d MMMM, HH:mm"),
        PrefixPattern(false, "d MMM, HH:mm")
    ).asSequence()


    val isReminderActive: Boolean
        get() = reminderActive


    /**
     * A true second flag picks remind_in or was_reminded_in. The first pair applies to a letter
     * that already has a reminder. bindTime passes each pattern's needPreposition as this flag.
     */
    private fun remindTextRes(hasReminder: Boolean, isInbox: Boolean): Int =
        if (hasReminder) {
            if (isInbox)
                R.string.was_reminded_in
            else
                R.string.was_reminded
        } else {
            if (isInbox)
                R.string.remind_in
            else
                R.string.remind
        }


    private fun getColorOf(id: Int): Int {
        return ContextCompat.getColor(fragment.activity!!, id) //here activity can't be null
    }

    private fun tintReminderIcon(i: ImageView, isReminderEnabled: Boolean) {
        // mutate() gives this drawable its own state, so tinting it does not recolour other uses
        // of ic_reminder.
        val vectorDrawable =
            VectorDrawableCompat.create(fragment.resources, R.drawable.ic_reminder, null)?.apply { mutate() }
        if (vectorDrawable != null) {
            i.tag = if (isReminderEnabled) {
                "remind_disabled"
            } else {
                "remind_enabled"
            }
            // An existing reminder is drawn in the secondary icon colour; otherwise the icon uses
            // the notify colour.
            val colorRes = if (isReminderEnabled) R.color.icon_secondary else R.color.notify
            MetaThreadIconTinter.tint(
                vectorDrawable,
                getColorOf(colorRes)
            )
            i.setImageDrawable(vectorDrawable)
        }
    }

    private fun findCancelButton(view: View) : View = view.findViewById(R.id.reminder_cancel_btn)

    private fun findTimeLabel(view: View) : TextView = view.findViewById(R.id.reminder_time_label)

    private fun findPlate() : View? = fragment.rootContainer.findViewById(R.id.letter_reminder_plate_layout)

    private fun getInflater(): LayoutInflater? = fragment.activity?.layoutInflater

    private fun findIcon(view: View) : ImageView = view.findViewById(R.id.reminder_icon)

    /**
     * The plate is inflated without attaching it and is then handed to the fragment's addPlate;
     * null comes back when the fragment has no activity.
     */
    private fun inflatePlate(): View? {
        var plate: View? = null
        getInflater()?.let { inflater ->
            inflater.inflate(R.layout.letter_reminder_plate, fragment.rootContainer, false)?.apply {
                fragment.addPlate(this)
                plate = this
            }
        }
        return plate
    }

    private fun bindTime(view: TextView, fullDate: Boolean, hasReminder: Boolean, date: Long) {
        view.tag = date
        // Sequence.map is lazy, so these DateTexts are rebuilt, with fresh string lookups and
        // formatting, every time DateSpan walks the sequence.
        val showRes = (if (fullDate) fullDatePatterns else prefixedDatePatterns ).map {
            DateSpan.DateTexts(
                view.context.getString(
                    remindTextRes(
                        hasReminder,
                        it.needPreposition
                    )
                ) + " ",
                TimeUtils.formatTime(it.pattern, date)
            )
        }
        // The text is a single space covered by the span, so DateSpan alone draws the label and
        // sets its width.
        val spannableBuilder = SpannableStringBuilder(" ")
        spannableBuilder.setSpan(
            DateSpan(
                view.context,
                showRes, getColorOf(if (hasReminder) R.color.text_secondary else R.color.text)
            ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannableBuilder
        view.setOnClickListener { presenter.remindAgain() }
    }

    override fun hideReminder() {
        // Shows the period dialog, whose choice returns to the fragment as LETTER_REMINDER;
        // fragmentManager!! throws if the fragment is detached.
        ReminderDialog.create().apply {
            setTarget(fragment, RequestCode.LETTER_REMINDER)
            show(fragment.fragmentManager!!, "LETTER_REMINDER_DLG")
        }
    }

    override fun clearRemindTime() {
        findPlate()?.let { plate ->
            fragment.rootContainer.removeView(plate)
        }
    }

    override fun showRemindTime(date: Long, fullDate: Boolean, hasReminder: Boolean) {
        // The plate already in the container is reused, so repeated calls refresh one plate
        // instead of stacking new ones.
        var plate = findPlate()
        if (plate == null) {
            plate = inflatePlate()
        }
        plate?.let { plateView ->
            tintReminderIcon(findIcon(plateView), hasReminder)
            findTimeLabel(plateView).apply {
                bindTime(this, fullDate, hasReminder, date)
            }
            findCancelButton(plateView).setOnClickListener { presenter.cancelReminder() }
        }
    }

    override fun showSnoozed(currentTime: Long, minTime: Long) {
        // The tag check keeps a second date picker from opening while one is already shown.
        if (fragment.fragmentManager!= null && fragment.fragmentManager?.findFragmentByTag("LETTER_REMINDER_CUSTOM_DLG") == null) {
            val mDatePickerDialog = DatePickerDialogFragment().apply {

                val bundle = Bundle()
                bundle.putInt("themeResource", R.style.CaldroidMailApp)
                bundle.putString("header_text_string", fragment.getString(R.string.remind_of_letter))
                bundle.putBoolean("squareTextViewCell", false)
                // currentTime and minTime are handed to the picker, whose result comes back to the
                // fragment as LETTER_REMINDER_CUSTOM.
                bundle.putLong("selected_time", currentTime )
                bundle.putLong("min_time_offset", minTime )

                arguments = bundle
                setStartDate(Date())
                setTargetFragment(
                    fragment,
                    RequestCode.LETTER_REMINDER_CUSTOM.id()
                )
            }

            mDatePickerDialog.show(fragment.fragmentManager!!, "LETTER_REMINDER_CUSTOM_DLG")
        }
    }

    override fun setSnoozeVisible(active: Boolean) {
        // The menu's actions (the remind item's title) are resolved again only when the flag really
        // changes.
        if (active != reminderActive) {
            reminderActive = active
            fragment.onMenuResolutionChanged()
        }
    }

    fun handleResult(data: Intent) {
        // These extras are the ones that ReminderDialog.buildResult writes. extra_custom marks the
        // ANOTHER period type, which goes to scheduleSnooze; every other type goes to snooze, and
        // a missing time reads as 0.
        val custom = data.getBooleanExtra("extra_custom", false)
        val time = data.getLongExtra("extra_remind_time", 0L)
        if (custom) {
            presenter.scheduleSnooze(time)
        } else {
            presenter.snooze(time)
        }

    }

    /**
     * Offers the reminder periods; the picked one comes back to the letter screen as
     * LETTER_REMINDER and reaches handleResult.
     */
    fun showReminderDialog() {
        val dialog = ReminderDialog.create()
        dialog.setTarget(fragment, RequestCode.LETTER_REMINDER)
        // commitAllowingStateLoss lets the dialog be added even after the manager has saved its
        // state, where a plain commit would throw.
        fragment.parentFragmentManager.beginTransaction()
            .add(dialog, "letter_reminder")
            .commitAllowingStateLoss()
    }

    fun stopReminder() {
        presenter.restoreReminder()
    }

    fun scheduleReminder(time : Long) {
        presenter.setRemindTime(time)
    }

    fun rescheduleReminder(time : Long) {
        presenter.snoozeWithAnalytics(time)

    }

    /**
     * needPreposition picks the label string placed before the time, and the time is formatted
     * with pattern.
     */
    private data class PrefixPattern(val needPreposition : Boolean, val pattern : String) {
        override fun toString(): String =
            "PrefixAndPatternData(needPreposition=$needPreposition, pattern=$pattern)"
    }
}
