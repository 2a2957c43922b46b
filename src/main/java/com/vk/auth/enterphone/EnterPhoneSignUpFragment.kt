/*
 * Sign-up variant of the phone screen: its arguments hold only an optional sid for
 * EnterPhoneSignUpPresenter, and it adds registration analytics by attaching a tracking watcher to
 * the phone field and reporting current phone and country values for the REGISTRATION_PHONE
 * screen.
 */
package com.vk.auth.enterphone

import android.os.Bundle
import android.view.View
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.stat.scheme.SchemeStat

open class EnterPhoneSignUpFragment : EnterPhoneFragment() {
    companion object {

        fun createArgs(sid: String?): Bundle = Bundle(1).apply {
            putString("sid", sid)
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): EnterPhoneSignUpPresenter {
        // A missing sid gives null here instead of throwing.
        return EnterPhoneSignUpPresenter(arguments?.getString("sid", null))
    }
    // Analytics Start

    private fun getPhone(): String {
        // Returns an empty string while no digits beyond the country code are typed, so a bare
        // code is never reported as a phone.
        return if (phoneView.phoneWithoutCode.isEmpty()) "" else phoneView.phoneWithCode
    }

    private val trackingTextWatcher = TrackingTextWatcher(TrackingElement.Registration.PHONE_NUMBER, RegistrationElementsTracker)

    override val eventScreen get() = SchemeStat.EventScreen.REGISTRATION_PHONE

    override fun addTrackingTextWatchers() {
        phoneView.addPhoneTextWatcher(trackingTextWatcher)
    }

    override fun removeTrackingTextWatchers() {
        phoneView.removePhoneTextWatcher(trackingTextWatcher)
    }

    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> = listOf(
        TrackingElement.Registration.PHONE_NUMBER to { getPhone() },
        TrackingElement.Registration.COUNTRY to { phoneView.country.isoCode }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added after the base setup, because phoneView is only assigned in super.onViewCreated.
        addTrackingTextWatchers()
    }
    // Analytics End
}
