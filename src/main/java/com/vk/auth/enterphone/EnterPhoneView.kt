package com.vk.auth.enterphone

import com.vk.auth.base.AuthView
import com.vk.auth.enterphone.choosecountry.Country

/**
 * The screen where a phone number is entered, for signing in or signing up.
 */
interface EnterPhoneView : AuthView {

    fun lockContinueButton(lock: Boolean)

    fun fillPhone(phone: String)

    fun showCountryData(country: Country)

    fun showPhoneKeyboard()

    fun showChooseCountry(countries: List<Country>)
}
