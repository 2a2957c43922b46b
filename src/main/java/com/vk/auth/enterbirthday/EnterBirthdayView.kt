/*
 * What EnterBirthdayPresenter calls on the birthday screen: show a date, open a bounded picker,
 * flag too-young, lock continue.
 */
package com.vk.auth.enterbirthday

import com.vk.auth.base.AuthView

interface EnterBirthdayView : AuthView {
    fun showDate(date: SimpleDate?)
    fun showDatePicker(showDate: SimpleDate, minDate: SimpleDate, maxDate: SimpleDate, listener: (date: SimpleDate) -> Unit)
    fun showTooYoungError(show: Boolean)
    fun lockContinueButton(lock: Boolean)
}
