/*
 * Drives a sign-up flow across data screens, keeping all entered data in a shared
 * SignUpDataHolder. Each screen callback stores its input and then calls openNextScreen, which
 * walks the configured screen order and skips screens that have nothing missing. When the order
 * runs out, the first missing field picks a screen. If no field is missing, performSignUp builds a
 * SignUpCommand, signs up through SignUpModel, authenticates and uploads the avatar. A sign-up sid
 * must be stored, by phone confirmation or onNeedSignUpOnAuth, before that final step.
 */
package com.vk.auth.main

import android.content.Context
import android.net.Uri
import com.vk.auth.AuthHelper
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.core.api.models.SignUpField

/**
 * Subclasses can override onNotMyAccountClick and onPhoneConfirmed to change how the flow branches
 * after the phone step.
 */
open class SignUpStrategy constructor(
    context: Context,
    protected val signUpDataHolder: SignUpDataHolder,
    protected val signUpRouter: SignUpRouter,
    protected val signUpModel: SignUpModel,
    protected val statSender: AuthStatSender?,
    protected val usersStore: UsersStore?,
    protected val trustedHashProvider: TrustedHashProvider?,
    signUpDataScreenOrder: List<SignUpRouter.DataScreen>,
    val needTermsOnNameScreen: Boolean
) {

    protected val appContext: Context = context.applicationContext
    protected val signUpDataScreenOrder: List<SignUpRouter.DataScreen>

    init {
        // A repeated screen fails with IllegalArgumentException. PHONE is prepended when absent,
        // so [NAME, PASSWORD] becomes [PHONE, NAME, PASSWORD]. This keeps indexOf(PHONE) in
        // clearEnteredFields from returning -1.
        require(signUpDataScreenOrder.size == signUpDataScreenOrder.toSet().size) { "signUpDataScreenOrder should not contain any element twice" }
        this.signUpDataScreenOrder = if (SignUpRouter.DataScreen.PHONE !in signUpDataScreenOrder) {
            listOf(SignUpRouter.DataScreen.PHONE) + signUpDataScreenOrder
        } else {
            signUpDataScreenOrder
        }
    }

    private fun clearEnteredFields() {
        // Only the PHONE screen and the screens after it lose their fields. With order [NAME,
        // PHONE, PASSWORD], the name input survives while the phone and password fields are
        // removed.
        for (screen in signUpDataScreenOrder.subList(
            signUpDataScreenOrder.indexOf(SignUpRouter.DataScreen.PHONE), signUpDataScreenOrder.size
        )) {
            signUpDataHolder.enteredFields.removeAll(screen.fields)
        }
        signUpDataHolder.extendedAuthUsername = null
    }

    /**
     * Returns true only when it actually opened the phone screen. That happens only outside
     * extended auth (no username) and when the stored phone is null or blank.
     */
    private fun openEnterPhoneIfMissing(): Boolean {
        return if (signUpDataHolder.extendedAuthUsername == null) {
            val phone = signUpDataHolder.phone
            if (phone.isNullOrBlank()) {
                signUpRouter.openEnterPhone()
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    internal fun onBirthdayEnteredInternal(birthday: SimpleDate, authDelegate: VkAuthActionsDelegate) {
        signUpDataHolder.setBirthday(birthday)
        openNextScreen(SignUpRouter.DataScreen.BIRTHDAY, authDelegate)
    }

    internal fun onFullNameEnteredInternal(fullName: String, gender: GuessUserSexCommand.Gender, avatarUri: Uri?, authDelegate: VkAuthActionsDelegate) {
        signUpDataHolder.setName(fullName, gender, avatarUri)
        openNextScreen(SignUpRouter.DataScreen.NAME, authDelegate)
    }

    internal fun onNameEnteredInternal(firstName: String, lastName: String, gender: GuessUserSexCommand.Gender, avatarUri: Uri?, authDelegate: VkAuthActionsDelegate) {
        signUpDataHolder.setName(firstName, lastName, gender, avatarUri)
        openNextScreen(SignUpRouter.DataScreen.NAME, authDelegate)
    }

    /**
     * Earlier input is cleared first, so data tied to the old number is not reused once a new
     * phone is confirmed.
     */
    fun onNeedNewNumber() {
        clearEnteredFields()
        signUpRouter.openEnterPhone()
    }

    internal fun onNeedOAuthPhoneValidation(sid: String) {
        signUpDataHolder.signUpSid = sid
        signUpRouter.openEnterPhone(sid)
    }

    /**
     * Setting extendedAuthUsername makes the PHONE screen count as done. If no screen in the order
     * needs input, the first missing field decides the screen, and when none is missing, sign-up
     * runs at once.
     */
    internal fun onNeedSignUpOnAuth(
        username: String,
        signUpFields: List<SignUpField>,
        sid: String,
        authDelegate: VkAuthActionsDelegate
    ) {
        signUpDataHolder.requiredFields = signUpFields
        signUpDataHolder.signUpSid = sid
        signUpDataHolder.extendedAuthUsername = username
        if (!openFirstSignUpScreen()) {
            openScreenBySignUpField(signUpDataHolder.getMissingFields().getOrNull(0), authDelegate)
        }
    }

    /**
     * An account with two-factor auth blocks the flow with an unavailable screen; otherwise the
     * flow continues past PHONE.
     */
    protected open fun onNotMyAccountClick(profileInfo: ProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        if (profileInfo.has2FA) {
            signUpRouter.openAccountUnavailable(profileInfo, phone)
        } else {
            openNextScreen(SignUpRouter.DataScreen.PHONE, authDelegate)
        }
    }

    internal fun onNotMyAccountClickInternal(profileInfo: ProfileInfo, phone: String, authDelegate: VkAuthActionsDelegate) {
        onNotMyAccountClick(profileInfo, phone, authDelegate)
    }

    internal fun onPasswordEnteredInternal(password: String, authDelegate: VkAuthActionsDelegate) {
        signUpDataHolder.setPassword(password)
        openNextScreen(SignUpRouter.DataScreen.PASSWORD, authDelegate)
    }

    /**
     * A non-null profile means the number already has an account. If the response allows skipping
     * the password, direct auth runs with the response sid; otherwise the existing-profile screen
     * opens. With no profile, the flow goes on to the screens after PHONE.
     */
    protected open fun onPhoneConfirmed(phone: String, confirmPhoneResponse: ConfirmPhoneResponse, verificationResult: SignUpModel.VerificationResult, authDelegate: VkAuthActionsDelegate) {
        val profile = confirmPhoneResponse.profile
        if (profile != null) {
            if (confirmPhoneResponse.skipPasswordScreen()) {
                val authState = VkAuthState.forDirectAuth(confirmPhoneResponse.sid, phone)
                authDelegate.runAuth(
                    authState,
                    AuthHelper.auth(
                        appContext,
                        signUpModel,
                        authState,
                        usersStore,
                        trustedHashProvider
                    )
                )
            } else {
                signUpRouter.openExistingProfile(phone, profile, confirmPhoneResponse.askPassword())
            }
        } else {
            openNextScreen(SignUpRouter.DataScreen.PHONE, authDelegate)
        }
    }

    internal fun onPhoneConfirmedInternal(phone: String, confirmPhoneResponse: ConfirmPhoneResponse, verificationResult: SignUpModel.VerificationResult, authDelegate: VkAuthActionsDelegate) {
        // Clearing runs first, so the phone, sid and required fields from this response are stored
        // after older input and any extended-auth username are dropped.
        clearEnteredFields()
        signUpDataHolder.phone = phone
        signUpDataHolder.signUpSid = confirmPhoneResponse.sid
        signUpDataHolder.requiredFields = confirmPhoneResponse.signUpFields
        onPhoneConfirmed(phone, confirmPhoneResponse, verificationResult, authDelegate)
    }

    internal fun onPhoneEnteredInternal(country: Country, phone: String, validatePhoneResult: ValidatePhoneResult) {
        signUpDataHolder.country = country
        signUpDataHolder.phone = phone
        // The validation result picks libverify or SMS confirmation, and both receive the sid
        // returned by validation.
        if (validatePhoneResult.libverifySupport) {
            signUpRouter.openLibverifyConfirmNumber(phone, validatePhoneResult.sid)
        } else {
            signUpRouter.openSmsConfirmNumber(phone, validatePhoneResult.sid)
        }
    }

    /**
     * Stops at the first screen that actually opens and returns false if every screen in the order
     * is already satisfied.
     */
    protected fun openFirstSignUpScreen(): Boolean {
        for (screen in signUpDataScreenOrder) {
            if (tryOpenScreen(screen)) {
                return true
            }
        }
        return false
    }

    /**
     * Recurses while screens have nothing missing. For example, from NAME with the birthday
     * filled, BIRTHDAY fails, recursion starts from BIRTHDAY and PASSWORD opens. If PASSWORD is
     * also filled, the last index is reached and the first missing field, or sign-up if none,
     * decides. Depth is bounded by the list size.
     */
    protected fun openNextScreen(from: SignUpRouter.DataScreen, authDelegate: VkAuthActionsDelegate) {
        val indexOfCurrentScreen = signUpDataScreenOrder.indexOf(from)
        if (indexOfCurrentScreen == -1 || indexOfCurrentScreen == signUpDataScreenOrder.lastIndex) {
            openScreenBySignUpField(signUpDataHolder.getMissingFields().getOrNull(0), authDelegate)
        } else {
            val nextSignUpDataScreen = signUpDataScreenOrder[indexOfCurrentScreen + 1]
            if (!tryOpenScreen(nextSignUpDataScreen)) {
                openNextScreen(nextSignUpDataScreen, authDelegate)
            }
        }
    }

    /**
     * Maps a field to the screen that owns it. Both null and a field owned by no screen lead to
     * sign-up.
     */
    protected fun openScreenBySignUpField(field: SignUpField?, authDelegate: VkAuthActionsDelegate) {
        when (field) {
            null -> performSignUp(signUpDataHolder, authDelegate)
            in SignUpRouter.DataScreen.NAME.fields -> signUpRouter.openEnterName(
                SignUpField.FIRST_LAST_NAME in signUpDataHolder.requiredFields,
                SignUpField.GENDER in signUpDataHolder.requiredFields,
                needTermsOnNameScreen
            )
            in SignUpRouter.DataScreen.BIRTHDAY.fields -> signUpRouter.openEnterBirthday()
            in SignUpRouter.DataScreen.PASSWORD.fields -> signUpRouter.openEnterPassword()
            else -> performSignUp(signUpDataHolder, authDelegate)
        }
    }

    fun startRegistration() {
        signUpDataHolder.reset()
        // If no screen opens after the reset, the phone screen is opened anyway, so the flow
        // always shows a screen.
        if (!openFirstSignUpScreen()) {
            signUpRouter.openEnterPhone()
        }
    }

    protected fun tryOpenScreen(screen: SignUpRouter.DataScreen): Boolean {
        // PHONE is judged by username and phone through openEnterPhoneIfMissing; the other screens
        // open only if one of their fields is among the missing ones.
        val missingFields = signUpDataHolder.getMissingFields()
        return when (screen) {
            SignUpRouter.DataScreen.PHONE -> openEnterPhoneIfMissing()
            SignUpRouter.DataScreen.NAME -> {
                if (missingFields.containsFieldInScreen(SignUpRouter.DataScreen.NAME)) {
                    signUpRouter.openEnterName(
                        SignUpField.FIRST_LAST_NAME in signUpDataHolder.requiredFields,
                        SignUpField.GENDER in signUpDataHolder.requiredFields,
                        needTermsOnNameScreen
                    )
                    true
                } else false
            }
            SignUpRouter.DataScreen.BIRTHDAY -> {
                if (missingFields.containsFieldInScreen(SignUpRouter.DataScreen.BIRTHDAY)) {
                    signUpRouter.openEnterBirthday()
                    true
                } else false
            }
            SignUpRouter.DataScreen.PASSWORD -> {
                if (missingFields.containsFieldInScreen(SignUpRouter.DataScreen.PASSWORD)) {
                    signUpRouter.openEnterPassword()
                    true
                } else false
            }
        }
    }

    private fun performSignUp(dataHolder: SignUpDataHolder, authDelegate: VkAuthActionsDelegate) {
        // The !! throws if no sid was stored. The phone!! further down likewise requires a phone
        // whenever no extended-auth username is set.
        val signUpSid = dataHolder.signUpSid!!
        val extendedAuthUsername = dataHolder.extendedAuthUsername
        val phone = dataHolder.phone
        val password = dataHolder.password
        val avatarUri = dataHolder.avatarUri
        val birthday = dataHolder.birthday
        // The month is shifted by one, so month 0 with dayOfMonth 5 is written as "5.1." followed
        // by the year. A null birthday stays null.
        val fullBirthday = birthday?.let { "${it.dayOfMonth}.${it.month + 1}.${it.year}" }
        val gender = dataHolder.gender
        val isAuthBySid = extendedAuthUsername != null
        // The command gets gender codes male 2, female 1 and 0 otherwise. Its username is the
        // extended-auth username if set, else the phone. isAuthBySid marks the extended-auth case.
        val signUpObservable = signUpModel.signUp(SignUpCommand(
                dataHolder.firstName,
                dataHolder.lastName,
                dataHolder.fullName,
                when (gender) {
                    GuessUserSexCommand.Gender.MALE -> 2
                    GuessUserSexCommand.Gender.FEMALE -> 1
                    else -> 0
                },
                fullBirthday,
                extendedAuthUsername ?: phone!!,
                signUpSid,
                password,
                signUpModel.clientId,
                signUpModel.clientSecret,
                isAuthBySid
            )).doOnNext {
                // Statistics are reported only for the sign-up call itself, before authentication
                // begins.
                statSender?.onSignUpSuccess()
            }
            .doOnError {
                statSender?.onSignUpError(it)
            }
            .flatMap {
                val csrfHash = it.csrfHash
                // Sid-extension auth needs both the extended-auth username and a csrf hash from
                // the response. Otherwise the flow falls back to phone and password, with an empty
                // password when none was entered.
                val authState = if (isAuthBySid && csrfHash != null) {
                    VkAuthState.forExtendSid(signUpSid, extendedAuthUsername!!, csrfHash)
                } else {
                    VkAuthState.byUsernamePassword(phone!!, password ?: "", signUpSid)
                }
                return@flatMap AuthHelper.auth(
                    appContext,
                    signUpModel,
                    authState,
                    usersStore,
                    trustedHashProvider
                )
            }
            .doOnNext { authResult ->
                if (avatarUri != null) {
                    // The avatar upload uses the auth result, so it can only run after
                    // authentication succeeds.
                    signUpModel.uploadAvatar(authResult, avatarUri)
                }
            }
        // The assembled chain is handed to the delegate together with the sid and the collected
        // sign-up data.
        authDelegate.runSignUp(signUpSid, dataHolder.createSignUpData(), signUpObservable)
    }

    companion object {

        /**
         * The default order puts PHONE first, then NAME, BIRTHDAY and PASSWORD.
         */
        private val defaultScreensOrder = listOf(
            SignUpRouter.DataScreen.PHONE,
            SignUpRouter.DataScreen.NAME,
            SignUpRouter.DataScreen.BIRTHDAY,
            SignUpRouter.DataScreen.PASSWORD
        )

        val DEFAULT_SCREENS_ORDER: List<SignUpRouter.DataScreen>
            get() = defaultScreensOrder

        /**
         * Returns true if any listed field belongs to the screen, and false for an empty list.
         */
        private fun List<SignUpField>.containsFieldInScreen(screen: SignUpRouter.DataScreen): Boolean {
            for (signUpField in this) {
                if (signUpField in screen.fields) {
                    return true
                }
            }
            return false
        }
    }

}
