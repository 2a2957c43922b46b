/*
 * Holds the birthday chosen during registration and keeps the birthday view in step with it. Age
 * limits load asynchronously from signUpModel.getMinMaxAge for the sign-up country, with 14 and
 * 116 years as fallback on error; they bound the picker and decide the too-young error. Assigning
 * selectedDate re-renders the view, and attachView renders once more, so a stored birthday shows
 * again. Continue passes a chosen date to signUpStrategy; with none it only locks the button.
 */
package com.vk.auth.enterbirthday

import android.annotation.SuppressLint
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import io.reactivex.functions.Consumer
import java.util.Calendar

open class EnterBirthdayPresenter : BaseAuthPresenter<EnterBirthdayView>() {

    // Setting a new date refreshes the view; the initial value is assigned without it
    private var selectedDate: SimpleDate? = signUpData.birthday
        set(value) {
            field = value
            updateView()
        }

    override val authScreen: AuthStatSender.Screen = AuthStatSender.Screen.BIRTHDAY

    fun onChooseBirthdayClick() {
        subscribeMinMaxAge(Consumer { ages ->
            val maxDate = getSimpleDate(ages.second)
            val minDate = getSimpleDate(ages.first)
            // With no selection yet, the picker opens at the latest allowed birthday.
            val showedDate = selectedDate ?: minDate
            view?.showDatePicker(showedDate, maxDate, minDate) {
                // The setter already re-renders and fetches the limits again; the next call checks
                // the date against the ages just loaded.
                selectedDate = it
                updateView(ages)
            }
        })
    }

    fun onContinueClick() {
        val date = selectedDate
        if (date != null) {
            signUpStrategy.onBirthdayEnteredInternal(date, authActionsDelegate)
            statSender.onScreenSuccess(authScreen)
        } else {
            view?.lockContinueButton(true)
        }
    }

    override fun attachView(view: EnterBirthdayView) {
        super.attachView(view)
        updateView()
    }

    /**
     * Returns today's date moved back by the given number of years.
     */
    private fun getSimpleDate(years: Int): SimpleDate {
        return Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.let(::SimpleDate)
    }

    private fun updateView(ageRange: Pair<Int, Int>? = null) {
        val date = selectedDate
        if (date != null) {
            if (ageRange != null) {
                checkTooYoung(date, ageRange)
            } else {
                // Without known limits, the too-young check waits for the fetch, while the date
                // and the button state below update at once.
                subscribeMinMaxAge(Consumer { ages -> checkTooYoung(date, ages) })
            }
        } else {
            view?.showTooYoungError(false)
        }
        view?.showDate(date)
        view?.lockContinueButton(date == null)
    }

    @SuppressLint("CheckResult")
    private fun subscribeMinMaxAge(onSuccess: Consumer<Pair<Int, Int>>) {
        // progressCount goes up on subscribe and down on success; onErrorReturn turns a failure
        // into a success with the defaults, so errors also lower the count.
        signUpModel.getMinMaxAge(signUpData.country)
            .onErrorReturn { DEF_MIN_AGE to DEF_MAX_AGE }
            .doOnSubscribe { progressCount++ }
            .doOnSuccess { progressCount-- }
            .subscribe(onSuccess)
    }

    private fun checkTooYoung(date: SimpleDate, ageRange: Pair<Int, Int>) {
        val selected = date.toCalendar()
        // Only the minimum age matters here; the maximum is enforced by the picker bounds.
        val (minAge) = ageRange
        val minBirthdayCalendar = SimpleDate(Calendar.getInstance().apply { add(Calendar.YEAR, -minAge) }).toCalendar()
        // A birthday later than today minus minAge years is too young; e.g. with minAge 14, the
        // cutoff day itself passes and the day after it shows the error.
        view?.showTooYoungError(selected > minBirthdayCalendar)
    }

    companion object {
        /**
         * Fallback limits, used when the age request fails.
         */
        const val DEF_MIN_AGE = 14
        const val DEF_MAX_AGE = 116
    }
}
