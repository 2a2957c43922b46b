/*
 * Drives navigation through the sign-up screens. Each final navigation method first reports a step
 * to RegistrationFunnel, usually with the fields gathered from the fragment currently shown, and
 * then calls its open *Internal counterpart. That counterpart builds an OpenInfo through a
 * protected factory and passes it to the inherited open. Because the tracking fields are read
 * before the next screen opens, they describe the screen being left. Subclasses can replace a
 * screen's fragment, tag or arguments by overriding the factory or *Internal methods, while the
 * funnel events stay in place because the public methods cannot be overridden.
 */
package com.vk.auth

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.enterbirthday.EnterBirthdayFragment
import com.vk.auth.entername.EnterNameFragment
import com.vk.auth.enterpassword.EnterPasswordFragment
import com.vk.auth.enterphone.EnterPhoneSignUpFragment
import com.vk.auth.existingprofile.ExistingProfileFragment
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SignUpRouter
import com.vk.auth.unavailable.UnavailableAccountFragment
import com.vk.auth.verification.libverify.signup.LibVerifySignUpCheckFragment
import com.vk.auth.verification.sms.signup.SmsCheckSignUpFragment
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.registration.funnels.collectInfo
import com.vk.stat.scheme.SchemeStat
import com.vk.superapp.core.api.models.BanInfo

open class DefaultSignUpRouter(
    activity: Activity,
    fragmentManager: FragmentManager,
    fragmentContainerId: Int
) : DefaultAuthRouter(activity, fragmentManager, fragmentContainerId), SignUpRouter {

    /**
     * The *Internal methods only navigate; overriding one changes how a screen opens while the
     * final method that calls it still sends the funnel event.
     */
    open fun openEnterPhoneInternal(sid: String?) {
        open(createEnterPhoneSignUpOpenInfo(sid))
    }
    open fun openSmsConfirmNumberInternal(phone: String, validationSid: String) {
        open(createSmsSignUpValidateOpenInfo(phone, validationSid))
    }
    /**
     * Returns open's result; openLibverifyConfirmNumber treats false as the screen not having been
     * shown.
     */
    open fun openLibverifyConfirmNumberInternal(phone: String, validationSid: String): Boolean =
        open(createLibverifySignUpOpenInfo(phone, validationSid))
    open fun openEnterBirthdayInternal() {
        open(createEnterBirthdayOpenInfo())
    }
    open fun openEnterNameInternal(needLastName: Boolean, needGender: Boolean, needTerms: Boolean) {
        open(createEnterNameOpenInfo(needLastName, needGender, needTerms))
    }
    open fun openEnterPasswordInternal() {
        open(createEnterPasswordOpenInfo())
    }
    open fun openExistingProfileInternal(phone: String, profileInfo: ProfileInfo, askPassword: Boolean) {
        open(createExistingProfileOpenInfo(phone, profileInfo, askPassword))
    }
    /**
     * Calls the base class directly: calling openRestore here would dispatch back to the final
     * override below, report the funnel event again and recurse without end.
     */
    open fun openRestoreInternal(login: String?, restoreReason: RestoreReason) {
        super.openRestore(login, restoreReason)
    }
    /**
     * Goes to the base implementation for the same reason as openRestoreInternal, avoiding a loop
     * through the final openBanScreen.
     */
    open fun openBanScreenInternal(banInfo: BanInfo) {
        super.openBanScreen(banInfo)
    }

    final override fun openEnterPhone(sid: String?) {
        // Unlike the other steps, the phone step reports no tracking fields.
        RegistrationFunnel.onProceedToPhoneNumber()
        openEnterPhoneInternal(sid)
    }

    final override fun openSmsConfirmNumber(phone: String, validationSid: String) {
        RegistrationFunnel.onProceedToCodeVerify(getTrackingFields())
        openSmsConfirmNumberInternal(phone, validationSid)
    }

    final override fun openLibverifyConfirmNumber(phone: String, validationSid: String) {
        // The funnel event is sent only when the screen actually opened; otherwise the user gets a
        // long toast and no step is recorded.
        if (!openLibverifyConfirmNumberInternal(phone, validationSid)) {
            Toast.makeText(activity, "LibVerify validation is not supported", Toast.LENGTH_LONG).show()
        } else {
            RegistrationFunnel.onProceedToCodeVerify(getTrackingFields())
        }
    }

    final override fun openEnterBirthday() {
        RegistrationFunnel.onProceedToBirthday(getTrackingFields())
        openEnterBirthdayInternal()
    }

    final override fun openEnterName(needLastName: Boolean, needGender: Boolean, needTerms: Boolean) {
        RegistrationFunnel.onProceedToName(getTrackingFields())
        openEnterNameInternal(needLastName, needGender, needTerms)
    }

    final override fun openEnterPassword() {
        RegistrationFunnel.onProceedToPassword(getTrackingFields())
        openEnterPasswordInternal()
    }

    final override fun openExistingProfile(phone: String, profileInfo: ProfileInfo, askPassword: Boolean) {
        RegistrationFunnel.onProceedToExistingAccount(getTrackingFields())
        openExistingProfileInternal(phone, profileInfo, askPassword)
    }

    /**
     * Not final and sends no funnel event, so overriding it replaces the whole behaviour.
     */
    override fun openAccountUnavailable(profileInfo: ProfileInfo, phone: String) {
        open(createUnavailableAccountOpenInfo(profileInfo, phone))
    }

    final override fun openRestore(login: String?, restoreReason: RestoreReason) {
        RegistrationFunnel.onProceedToRestoreAccount(getTrackingFields())
        openRestoreInternal(login, restoreReason)
    }

    /**
     * Avatar picking is not offered here: both arguments are ignored and only a toast is shown.
     */
    override fun openAvatarPicker(fragment: Fragment, requestCode: Int) {
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }

    final override fun openBanScreen(banInfo: BanInfo) {
        RegistrationFunnel.onProceedToBannedAccount(getTrackingFields())
        openBanScreenInternal(banInfo)
    }

    protected open fun createEnterPhoneSignUpOpenInfo(sid: String?): OpenInfo =
        OpenInfo(EnterPhoneSignUpFragment(), "ENTER_PHONE", EnterPhoneSignUpFragment.createArgs(sid))

    /**
     * The SMS and LibVerify checks use the same "VALIDATE" tag, so the two screens cannot be told
     * apart by tag.
     */
    protected open fun createSmsSignUpValidateOpenInfo(phone: String, validationSid: String): OpenInfo =
        OpenInfo(SmsCheckSignUpFragment(), "VALIDATE", SmsCheckSignUpFragment.createArgs(activity, phone, validationSid))

    protected open fun createLibverifySignUpOpenInfo(phone: String, validationSid: String): OpenInfo =
        OpenInfo(LibVerifySignUpCheckFragment(), "VALIDATE", LibVerifySignUpCheckFragment.createArgs(activity, phone, validationSid))

    /**
     * The birthday and password screens get no argument bundle.
     */
    protected open fun createEnterBirthdayOpenInfo(): OpenInfo =
        OpenInfo(EnterBirthdayFragment(), "ENTER_BIRTHDAY")

    protected open fun createEnterNameOpenInfo(needLastName: Boolean, needGender: Boolean, needTerms: Boolean): OpenInfo =
        OpenInfo(EnterNameFragment(), "ENTER_NAME", EnterNameFragment.createArgs(needLastName, needGender, needTerms))

    protected open fun createEnterPasswordOpenInfo(): OpenInfo =
        OpenInfo(EnterPasswordFragment(), "ENTER_PASSWORD")

    protected open fun createExistingProfileOpenInfo(phone: String, profileInfo: ProfileInfo, askPassword: Boolean): OpenInfo =
        OpenInfo(ExistingProfileFragment(), "EXISTING_PROFILE", ExistingProfileFragment.createArgs(phone, profileInfo, askPassword))

    protected open fun createUnavailableAccountOpenInfo(profileInfo: ProfileInfo, phone: String): OpenInfo =
        OpenInfo(UnavailableAccountFragment(), "UNAVAILABLE_ACCOUNT", UnavailableAccountFragment.createArgs(profileInfo, phone))

    /**
     * Reads fields from the last opened fragment only if it implements TrackingFieldsProvider;
     * with no fragment or another type, collectInfo gets null as its receiver, and what it returns
     * then decides the result.
     */
    protected fun getTrackingFields(): ArrayList<SchemeStat.RegistrationFieldItem>? =
        lastFragment?.let { it as? TrackingFieldsProvider }?.actualFields().collectInfo()

    companion object
}
