/*
 * Handles the SMS code check during sign-up. createArgs stores the formatted phone through
 * fillArgs for display and the raw phone under its own key. extractArguments reads the raw phone
 * back for SmsCheckSignUpPresenter. The fragment also reports the code field to the registration
 * funnel tracker. Its watcher is attached only between addTrackingTextWatchers and
 * removeTrackingTextWatchers.
 */
package com.vk.auth.verification.sms.signup

import android.content.Context
import android.os.Bundle
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.BaseCheckFragment
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.auth.verification.sms.SmsCheckPresenter
import com.vk.auth.verification.sms.SmsCheckView
import com.vk.registration.funnels.RegistrationElementsTracker
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingTextWatcher
import com.vk.registration.funnels.isElementFilled
import com.vk.stat.scheme.SchemeStat

open class SmsCheckSignUpFragment : SmsCheckFragment<SmsCheckView.SignUp>(), SmsCheckView.SignUp {

    companion object {
        fun createArgs(context: Context, phone: String, validationSid: String): Bundle {
            val args = Bundle(5)
            BaseCheckFragment.fillArgs(args, VkPhoneFormatUtils.formatPhone(context, phone), validationSid)
            args.putString("phone", phone)
            return args
        }
    }

    /**
     * One watcher instance is kept so that the same object that was added can later be removed.
     */
    private val textWatcher = TrackingTextWatcher(TrackingElement.Registration.SMS_CODE, RegistrationElementsTracker)

    private lateinit var phone: String

    override val eventScreen: SchemeStat.EventScreen
        get() = SchemeStat.EventScreen.REGISTRATION_PHONE_VERIFY

    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>> {
        // The code field is the only element whose filled state is reported for this screen.
        return listOf(TrackingElement.Registration.SMS_CODE to { codeEditText.isElementFilled() })
    }

    override fun addTrackingTextWatchers() {
        codeEditText.addTextChangedListener(textWatcher)
    }

    override fun removeTrackingTextWatchers() {
        codeEditText.removeTextChangedListener(textWatcher)
    }

    override fun attachView() {
        (presenter as SmsCheckPresenter).attachView(this)
    }

    override fun extractArguments() {
        super.extractArguments()
        // A missing raw phone throws, because the presenter cannot be created without it.
        phone = arguments?.getString("phone") ?: throw NullPointerException()
    }

    override fun createPresenter(savedInstanceState: Bundle?) = SmsCheckSignUpPresenter(
        smsRetrieverClient,
        initialCodeState,
        phone,
        validationSid,
        savedInstanceState
    )

}
