/*
 * Lets the user pick a reminder period from a list dialog and returns the choice to its target
 * fragment. onCreate builds the presenter first, so the presenter exists when onCreateDialog calls
 * onShow. showPeriods fills the DividerAdapter that the dialog's list uses. A tapped row goes to
 * the presenter, and onPeriodSelected dismisses the dialog and sends an Intent carrying the remind
 * time and a custom flag. Cancelling by back or by the Cancel button, and the dialog's start and
 * stop, are all reported to the presenter.
 */
package ru.pelraro.ui.reminder

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.reminder.ReminderConfig
import ru.pelraro.logic.reminder.RemindPeriod
import ru.pelraro.ui.bottomsheet2.AppAlertDialog
import ru.pelraro.ui.dialogs.BaseDialogFragment
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder
import ru.pelraro.ui.presentation.reminder.LetterReminderDialogPresenterImpl
import ru.pelraro.ui.presentation.reminder.LetterReminderPresenter
import ru.pelraro.utils.TimeUtils

class ReminderDialog : BaseDialogFragment(),
    LetterReminderPresenter.PeriodsView {
    private var presenter: LetterReminderPresenter? = null
    private var adapter: AdapterItemHolder? = null

    override fun showPeriods(periods: List<RemindPeriod>) {
        // Periods are dropped when the dialog has no context or its list adapter has not been
        // built yet.
        context?.let { context ->
            adapter?.let { adapter ->
                FastReplyAnalytics(context, periods).apply {
                    adapter.addSection(AdapterItemHolder.ItemWrapper(this))
                }
            }
        }
    }

    override fun onPeriodSelected(period: RemindPeriod) {
        // The dialog is dismissed with state loss allowed, then the result goes to the target with
        // RESULT_OK.
        dismissAllowingStateLoss()
        sendResult(Activity.RESULT_OK, buildResult(period))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter?.onCancelled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LetterReminderDialogPresenterImpl(
            this,
            TimeUtils.Timer2(),
            ConfigurationRepository.from(context).configuration.reminderConfig.let {
                // Only the four hour settings and laterOffset of the configured reminder settings
                // are copied into the presenter's ReminderConfig.
                ReminderConfig(it.morningHour, it.dayHour, it.eveningHour, it.nightHour, it.laterOffset)
            },
            ReminderContext(context, null)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var alertDialog: Dialog?
        DividerAdapter(context).apply dividerAdapter@{
            adapter = this
            val builder = AppAlertDialog.Builder(activity, R.style.SelectCategoryDialog).apply {
                setCustomTitle(LayoutInflater.from(context).inflate(R.layout.select_remind_period_title, null))
                // No click listener is given here; taps are handled by the list's own listener set
                // below.
                setAdapter(this@dividerAdapter, null)
                setCancelable(true)
                setNegativeButton(R.string.cancel
                ) { _: DialogInterface?, _: Int ->
                    presenter?.onCancelled()
                }
                presenter?.onShow()
            }
            val onCategorySelectedListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                adapter?.let { adapter ->
                    val period = adapter.getItem(position) as RemindPeriod
                    presenter?.onPeriodSelected(period)
                }
            }
            with(builder.create()) {
                listView.run {
                    // List dividers and the press highlight are removed, which leaves separation
                    // to the DividerAdapter rows.
                    divider = null
                    selector = ColorDrawable(Color.TRANSPARENT)
                    onItemClickListener = onCategorySelectedListener
                }
                alertDialog = dialog
            }
        }

        return alertDialog!!
    }

    override fun onDialogStopped() {
        presenter?.onDialogStateChanged()
    }

    override fun onDialogStarted() {
        presenter?.onDialogStateChanged()
    }

    private fun buildResult(period: RemindPeriod): Intent =
        Intent().apply {
            // extra_custom is true only for the ANOTHER type, which
            // LetterReminderView.handleResult sends to scheduleSnooze instead of snooze.
            putExtra("extra_remind_time", period.time)
            putExtra(
                "extra_custom",
                period.type == RemindPeriod.Type.ANOTHER
            )
        }

    companion object Factory2 {
        fun create(): ReminderDialog {
            return ReminderDialog().apply {
                val bundle = Bundle()
                // The arguments bundle is filled by prepareArguments before it is attached.
                prepareArguments(bundle)
                arguments = bundle
            }
        }
    }
}
