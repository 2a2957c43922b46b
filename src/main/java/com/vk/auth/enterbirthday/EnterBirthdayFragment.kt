/*
 * Registration screen where the user picks a birthday. It inflates the layout and wires the
 * birthday field and the continue button to EnterBirthdayPresenter. It attaches itself as the
 * presenter's view in onViewCreated and detaches in onDestroyView. The presenter then drives all
 * display: showDate formats the date with month names from resources, showDatePicker opens a
 * system dialog limited to an allowed range, and showTooYoungError and lockContinueButton switch
 * the error state and the button. The shown date is also kept as a view tag, so registration
 * tracking can report it.
 */
package com.vk.auth.enterbirthday

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.stat.scheme.SchemeStat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

open class EnterBirthdayFragment : BaseAuthFragment<EnterBirthdayPresenter>(), EnterBirthdayView {

    private lateinit var chooseBirthdayView: TextView
    private lateinit var errorView: View

    override val eventScreen: SchemeStat.EventScreen get() = SchemeStat.EventScreen.REGISTRATION_BDAY

    /**
     * The tracked value is read from the tag that showDate sets, in epoch seconds, or "0" while no
     * date has been stored.
     */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        return listOf(
            TrackingElement.Registration.BDAY to {
                val date = chooseBirthdayView.getTag(R.id.tag_extra_analytics_info)
                (date as? SimpleDate)?.toSeconds()?.toString() ?: "0"
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vk_auth_enter_birthday_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After detaching, the presenter no longer calls back into views that are being torn down.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chooseBirthdayView = view.findViewById(R.id.choose_birthday)
        chooseBirthdayView.setOnClickListener {
            RegistrationElementsTracker.trackInteraction(TrackingElement.Registration.BDAY)
            presenter.onChooseBirthdayClick()
        }
        errorView = view.findViewById(R.id.error_txt)
        // continueButton may be null; then neither this listener nor lockContinueButton has any
        // effect.
        continueButton?.setOnClickListenerWithLock { presenter.onContinueClick() }
        // Attach comes last because the presenter renders right away in attachView, and the
        // lateinit views must already be assigned or they throw.
        presenter.attachView(this)
    }

    override fun showDate(date: SimpleDate?) {
        if (date != null) {
            // Months come from the months_full resource array, not the locale defaults, so the
            // full-month pattern prints those strings; e.g. SimpleDate(5, 0, 2000) prints as "05",
            // the first array entry, then "2000".
            val symbols = DateFormatSymbols().apply { months = resources.getStringArray(R.array.months_full) }
            val format = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).apply { dateFormatSymbols = symbols }
            val formattedDate = format.format(date.toDate())
            // The null branch below clears the text but keeps this tag, so tracking still reports
            // the last date that was shown.
            chooseBirthdayView.setTag(R.id.tag_extra_analytics_info, date)
            chooseBirthdayView.text = formattedDate
        } else {
            chooseBirthdayView.text = ""
        }
    }

    override fun showDatePicker(
        showDate: SimpleDate,
        minDate: SimpleDate,
        maxDate: SimpleDate,
        listener: (SimpleDate) -> Unit
    ) {
        val dialog = DatePickerDialog(
            requireContext(),
            object : DatePickerDialog.OnDateSetListener {
                // DatePicker months are zero-based, like Calendar.MONTH and SimpleDate, so the
                // values pass through unchanged.
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    listener(SimpleDate(dayOfMonth, month, year))
                }
            },
            showDate.year,
            showDate.month,
            showDate.dayOfMonth
        )
        // The bounds are epoch millis; SimpleDate conversion keeps the current time of day, not
        // midnight.
        dialog.datePicker.minDate = minDate.toMillis()
        dialog.datePicker.maxDate = maxDate.toMillis()
        dialog.show()
    }

    /**
     * The error text and the red field background are switched together, so the two always match.
     */
    override fun showTooYoungError(show: Boolean) {
        if (show) {
            errorView.setVisible()
            chooseBirthdayView.setBackgroundResource(R.drawable.vk_auth_bg_edittext_error)
        } else {
            errorView.setGone()
            chooseBirthdayView.setBackgroundResource(R.drawable.vk_auth_bg_edittext)
        }
    }

    override fun lockContinueButton(lock: Boolean) {
        continueButton?.isEnabled = !lock
    }

    /**
     * No-op: locking the UI leaves this screen's views as they are.
     */
    override fun setUiLocked(lock: Boolean) {}

    /**
     * savedInstanceState is ignored; the new presenter starts from signUpData.birthday instead.
     */
    override fun createPresenter(savedInstanceState: Bundle?): EnterBirthdayPresenter {
        return EnterBirthdayPresenter()
    }

    companion object
}
